/*
 * Creates SettingsPresenter instances from two dependencies, a view and the local database
 * manager. get() resolves both providers and calls the constructor, create stores the providers,
 * and newInstance takes values that are already resolved.
 */
package uz.click.merchant.clickmerchant.views.main.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {

    private final Provider<SettingsContract.View> viewProvider;
    private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

    public SettingsPresenter_Factory(Provider<SettingsContract.View> viewProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider){
        this.viewProvider =viewProvider;
        this.localDatabaseManagerProvider =localDatabaseManagerProvider;
    }
    @Override
    public SettingsPresenter get() {
        // Both providers are resolved on every call, so each get() returns a new presenter.
        return new SettingsPresenter(viewProvider.get(),localDatabaseManagerProvider.get());
    }

    public static SettingsPresenter_Factory create(Provider<SettingsContract.View> viewProvider,Provider<LocalDatabaseManager> localDatabaseManagerProvider){
        return new SettingsPresenter_Factory(viewProvider,localDatabaseManagerProvider);
    }
    /**
     * Direct construction path for callers that already hold the view and the database manager.
     */
    public static SettingsPresenter newInstance(SettingsContract.View view,LocalDatabaseManager localDatabaseManager){
        return new SettingsPresenter(view,localDatabaseManager);
    }
}
