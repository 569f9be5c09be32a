/*
 * Produces ServiceListPresenter objects from four stored providers. get() resolves each provider
 * and calls the constructor, create only stores providers, and newInstance takes dependencies that
 * are already built. Unlike the reports and users factories, the order here is view, local
 * database manager, API manager, preference helper. The fields, create, get and newInstance all
 * keep that order to match the presenter's constructor.
 */
package uz.click.merchant.clickmerchant.views.main.services;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class ServiceListPresenter_Factory implements Factory<ServiceListPresenter> {

    private final Provider<ServiceListContract.View> viewProvider;
    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;
    private final Provider<ApiManager> apiManagerProvider;
    private final Provider<PreferenceHelper> preferenceHelperProvider;

    public ServiceListPresenter_Factory(Provider<ServiceListContract.View> viewProvider, Provider<LocalDatabaseManager>localDatabaseManagerProvider,Provider<ApiManager> apiManagerProvider, Provider<PreferenceHelper> preferenceHelperProvider){
        this.viewProvider =viewProvider;
        this.localDatabaseManagerProvider =localDatabaseManagerProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
    }
    @Override
    public ServiceListPresenter get() {
        // Each call constructs a new presenter; any reuse has to come from whatever holds this
        // factory.
        return new ServiceListPresenter(viewProvider.get(),localDatabaseManagerProvider.get(),apiManagerProvider.get(),preferenceHelperProvider.get());
    }

    public static ServiceListPresenter_Factory create(Provider<ServiceListContract.View> viewProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider,Provider<ApiManager> apiManagerProvider,Provider<PreferenceHelper> preferenceHelperProvider){
        return new ServiceListPresenter_Factory(viewProvider,localDatabaseManagerProvider,apiManagerProvider,preferenceHelperProvider);
    }
    /**
     * Bypasses providers; callers pass the four dependencies in the order view, database, API,
     * preferences.
     */
    public static ServiceListPresenter newInstance(ServiceListContract.View view,LocalDatabaseManager localDatabaseManager,ApiManager apiManager,PreferenceHelper preferenceHelper){
        return new ServiceListPresenter( view, localDatabaseManager, apiManager, preferenceHelper);
    }
}
