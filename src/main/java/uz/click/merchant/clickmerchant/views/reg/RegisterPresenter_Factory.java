/*
 * Builds RegisterPresenter objects from providers of a RegisterContract.View and an ApiManager.
 * get reads both providers and constructs a fresh presenter on every call, with no caching. create
 * stores the providers in a new factory, and newInstance builds a presenter straight from values
 * already held.
 */
package uz.click.merchant.clickmerchant.views.reg;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
    private final Provider<RegisterContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;

    public RegisterPresenter_Factory(Provider<RegisterContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public RegisterPresenter get() {
        // Whatever the providers return, null included, is passed to the constructor unchecked.
        return new RegisterPresenter(viewProvider.get(), apiManagerProvider.get());
    }

    public static RegisterPresenter_Factory create(Provider<RegisterContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        return new RegisterPresenter_Factory(viewProvider, apiManagerProvider);
    }

    public static RegisterPresenter newInstance(RegisterContract.View view, ApiManager apiManager) {
        return new RegisterPresenter(view, apiManager);
    }
}
