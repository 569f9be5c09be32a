/*
 * Builds CompanyPresenter objects from two providers, one for the view and one for ApiManager. get
 * pulls a value from each provider on every call and constructs a new presenter, keeping none
 * between calls. create only wraps the providers in a factory, and newInstance builds a presenter
 * from values already in hand.
 */
package uz.click.merchant.clickmerchant.views.pass.company;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class CompanyPresenter_Factory implements Factory<CompanyPresenter> {
    private final Provider<CompanyContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;

    public CompanyPresenter_Factory(Provider<CompanyContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public CompanyPresenter get() {
        // Providers are read in constructor-argument order: the view first, then ApiManager.
        return new CompanyPresenter(viewProvider.get(), apiManagerProvider.get());
    }

    public static CompanyPresenter_Factory create(Provider<CompanyContract.View> viewProvider, Provider<ApiManager> apiManagerProvider) {
        return new CompanyPresenter_Factory(viewProvider, apiManagerProvider);
    }

    public static CompanyPresenter newInstance(CompanyContract.View view, ApiManager apiManager) {
        return new CompanyPresenter(view, apiManager);
    }
}
