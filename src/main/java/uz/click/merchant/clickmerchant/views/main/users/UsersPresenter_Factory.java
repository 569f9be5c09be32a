/*
 * Constructs UsersPresenter instances from four providers, in the order view, API manager, local
 * database manager, preference helper. get() resolves all four and calls the constructor, create
 * only stores providers, and newInstance accepts dependencies that are already resolved. Every
 * path keeps the argument order of the UsersPresenter constructor.
 */
package uz.click.merchant.clickmerchant.views.main.users;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class UsersPresenter_Factory implements Factory<UsersPresenter> {

    private final Provider<UsersContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;
    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;
    private final Provider<PreferenceHelper> preferenceHelperProvider;

    public UsersPresenter_Factory(Provider<UsersContract.View> viewProvider,Provider<ApiManager> apiManagerProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider,Provider<PreferenceHelper> preferenceHelperProvider){
        this.viewProvider =viewProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.localDatabaseManagerProvider =localDatabaseManagerProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
    }
    @Override
    public UsersPresenter get() {
        // Every call builds a new presenter from freshly resolved dependencies; nothing is cached
        // in this factory.
        return new UsersPresenter(viewProvider.get(),apiManagerProvider.get(),localDatabaseManagerProvider.get(),preferenceHelperProvider.get());
    }

    /**
     * Stores the providers without resolving them, so the dependencies are fetched only when get()
     * runs.
     */
    public static UsersPresenter_Factory create(Provider<UsersContract.View> viewProvider,Provider<ApiManager> apiManagerProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider,Provider<PreferenceHelper> preferenceHelperProvider){
        return new UsersPresenter_Factory(viewProvider,apiManagerProvider,localDatabaseManagerProvider,preferenceHelperProvider);
    }
    /**
     * Skips providers for callers that already hold all four dependencies.
     */
    public static UsersPresenter newInstance(UsersContract.View view,ApiManager apiManager,LocalDatabaseManager localDatabaseManager,PreferenceHelper preferenceHelper){
        return new UsersPresenter(view,apiManager,localDatabaseManager,preferenceHelper);
    }
}
