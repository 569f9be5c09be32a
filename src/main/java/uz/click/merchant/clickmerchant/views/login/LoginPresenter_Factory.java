/*
 * Dagger factory for LoginPresenter that holds one provider per constructor argument: the login
 * view, ApiManager, PreferenceHelper and LocalDatabaseManager. get() resolves all four and calls
 * the constructor. create builds the factory from providers, and newInstance builds a presenter
 * from objects already in hand.
 */
package uz.click.merchant.clickmerchant.views.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

@SuppressWarnings("ALL")
public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginContract.View> viewProvider;

    private final Provider<ApiManager> apiManagerProvider;

    private final Provider<PreferenceHelper> preferenceManagerProvider;

    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get().
     */
    public LoginPresenter_Factory(Provider<LoginContract.View> viewProvider, Provider<ApiManager> apiManagerProvider, Provider<PreferenceHelper> preferenceManagerProvider, Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    }

    @Override
    public LoginPresenter get() {
        // Arguments go in the order view, ApiManager, PreferenceHelper, LocalDatabaseManager,
        // which must match the LoginPresenter constructor. Each provider is asked once per call,
        // so every get() yields a new presenter.
        return new LoginPresenter(viewProvider.get(), apiManagerProvider.get(), preferenceManagerProvider.get(), localDatabaseManagerProvider.get());
    }

    public static LoginPresenter_Factory create(Provider<LoginContract.View> viewProvider, Provider<ApiManager> apiManagerProvider, Provider<PreferenceHelper> preferenceManagerProvider, Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
        return new LoginPresenter_Factory(viewProvider, apiManagerProvider, preferenceManagerProvider, localDatabaseManagerProvider);
    }

    /**
     * Skips the providers entirely, for callers that already hold the four dependencies.
     */
    public static LoginPresenter newInstance(LoginContract.View view, ApiManager apiManager, PreferenceHelper preferenceManager, LocalDatabaseManager localDatabaseManager) {
        return new LoginPresenter(view, apiManager, preferenceManager, localDatabaseManager);
    }
}
