/*
 * Supplies PasswordPresenter instances built from a PasswordContract.View and an ApiManager. Each
 * get call reads both providers and constructs a new presenter, keeping no instance between calls.
 * create only stores the two providers, and newInstance skips providers entirely for callers that
 * already have both values.
 */
package uz.click.merchant.clickmerchant.views.pass.password;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class PasswordPresenter_Factory implements Factory<PasswordPresenter> {
    private final Provider<PasswordContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;

    public PasswordPresenter_Factory(Provider<PasswordContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public PasswordPresenter get() {
        // No null check happens here; whatever the providers return goes straight to the
        // constructor.
        return new PasswordPresenter(viewProvider.get(), apiManagerProvider.get());
    }

    public static PasswordPresenter_Factory create(Provider<PasswordContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        return new PasswordPresenter_Factory(viewProvider, apiManagerProvider);
    }

    public static PasswordPresenter newInstance(PasswordContract.View view, ApiManager apiManager) {
        return new PasswordPresenter(view, apiManager);
    }
}
