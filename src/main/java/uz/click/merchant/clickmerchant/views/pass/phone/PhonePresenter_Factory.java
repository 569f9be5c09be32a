/*
 * Creates PhonePresenter objects from providers of a PhoneContract.View and an ApiManager. get
 * asks both providers for values on every call and builds a new presenter from them. create only
 * stores the providers, and newInstance constructs a presenter directly from given values.
 */
package uz.click.merchant.clickmerchant.views.pass.phone;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class PhonePresenter_Factory implements Factory<PhonePresenter> {
    /**
     * Held for the factory's lifetime and consulted again on each get call.
     */
    private final Provider<PhoneContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;

    public PhonePresenter_Factory(Provider<PhoneContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public PhonePresenter get() {
        return new PhonePresenter(viewProvider.get(), apiManagerProvider.get());
    }

    public static PhonePresenter_Factory create(Provider<PhoneContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        return new PhonePresenter_Factory(viewProvider, apiManagerProvider);
    }

    public static PhonePresenter newInstance(PhoneContract.View view, ApiManager apiManager) {
        return new PhonePresenter(view, apiManager);
    }
}
