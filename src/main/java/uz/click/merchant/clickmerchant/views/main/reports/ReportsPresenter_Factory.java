/*
 * Builds ReportsPresenter instances from four providers. get() resolves the view, API manager,
 * local database manager and preference helper, then passes them by position to the constructor.
 * create only wraps existing providers, while newInstance skips providers and takes dependencies
 * that are already built. Both construction paths must keep the argument order of the
 * ReportsPresenter constructor.
 */
package uz.click.merchant.clickmerchant.views.main.reports;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class ReportsPresenter_Factory implements Factory<ReportsPresenter> {

    private final Provider<ReportsContract.View> viewProvider;
    private final Provider<ApiManager> apiManagerProvider;
    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;
    private final Provider<PreferenceHelper> preferenceHelperProvider;

    public ReportsPresenter_Factory(Provider<ReportsContract.View> viewProvider,Provider<ApiManager> apiManagerProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider,Provider<PreferenceHelper> preferenceHelperProvider){
        this.viewProvider =viewProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.localDatabaseManagerProvider =localDatabaseManagerProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
    }
    @Override
    public ReportsPresenter get() {
        // Each call resolves all four providers again and constructs a new presenter; nothing is
        // cached here.
        return new ReportsPresenter(viewProvider.get(),apiManagerProvider.get(),localDatabaseManagerProvider.get(),preferenceHelperProvider.get());
    }

    public static ReportsPresenter_Factory create(Provider<ReportsContract.View> viewProvider,Provider<ApiManager> apiManagerProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider,Provider<PreferenceHelper> preferenceHelperProvider){
        return new ReportsPresenter_Factory(viewProvider,apiManagerProvider,localDatabaseManagerProvider,preferenceHelperProvider);
    }
    /**
     * Use this when the dependencies are already resolved; it bypasses any providers held by a
     * factory instance.
     */
    public static ReportsPresenter newInstance(ReportsContract.View view,ApiManager apiManager,LocalDatabaseManager localDatabaseManager,PreferenceHelper preferenceHelper){
        return new ReportsPresenter(view,apiManager,localDatabaseManager,preferenceHelper);
    }
}
