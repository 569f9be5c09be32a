/*
 * Dagger factory for MainScreenPresenter that keeps one provider per constructor argument: the
 * main-screen view, PreferenceHelper, ApiManager and LocalDatabaseManager. get() resolves them and
 * constructs the presenter. create wraps a set of providers, and newInstance builds a presenter
 * from objects already in hand.
 */
package uz.click.merchant.clickmerchant.views.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

@SuppressWarnings("ALL")
public final class MainScreenPresenter_Factory implements Factory<MainScreenPresenter> {
    private final Provider<MainScreenContract.View> viewProvider;

    private final Provider<PreferenceHelper> preferenceHelperProvider;

    private final Provider<ApiManager> apiManagerProvider;

    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

    /**
     * Only stores the providers, so nothing is resolved until get().
     */
    public MainScreenPresenter_Factory(Provider<MainScreenContract.View> viewProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<ApiManager> apiManagerProvider, Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
        this.viewProvider = viewProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    }

    @Override
    public MainScreenPresenter get() {
        // The order is view, PreferenceHelper, ApiManager, LocalDatabaseManager. This differs from
        // LoginPresenter_Factory, where ApiManager comes before PreferenceHelper, and reordering
        // either side breaks the constructor match. Every call produces a new presenter.
        return new MainScreenPresenter(viewProvider.get(), preferenceHelperProvider.get(), apiManagerProvider.get(), localDatabaseManagerProvider.get());
    }

    public static MainScreenPresenter_Factory create(Provider<MainScreenContract.View> viewProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<ApiManager> apiManagerProvider, Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
        return new MainScreenPresenter_Factory(viewProvider, preferenceHelperProvider, apiManagerProvider, localDatabaseManagerProvider);
    }

    /**
     * Builds the same presenter without providers, for callers already holding the four objects.
     */
    public static MainScreenPresenter newInstance(MainScreenContract.View view, PreferenceHelper preferenceHelper, ApiManager apiManager, LocalDatabaseManager localDatabaseManager) {
        return new MainScreenPresenter(view, preferenceHelper, apiManager, localDatabaseManager);
    }
}
