/*
 * Builds HomePresenter instances for Dagger from four providers: a view, an ApiManager, a
 * PreferenceHelper and a LocalDatabaseManager. The constructor and create only store the
 * providers, and nothing is resolved until get() asks each provider for a value and passes them
 * all to the HomePresenter constructor. The newInstance method skips providers and builds a
 * presenter from values the caller already holds.
 */
package uz.click.merchant.clickmerchant.views.main.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<HomeContract.View> viewProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

  public HomePresenter_Factory(
      Provider<HomeContract.View> viewProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
    this.viewProvider = viewProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.localDatabaseManagerProvider = localDatabaseManagerProvider;
  }

  @Override
  public HomePresenter get() {
    // The providers are resolved in constructor-argument order, and every call returns a new
    // HomePresenter. If any provider throws, no presenter is built.
    return new HomePresenter(viewProvider.get(), apiManagerProvider.get(), preferenceHelperProvider.get(), localDatabaseManagerProvider.get());
  }

  public static HomePresenter_Factory create(
      Provider<HomeContract.View> viewProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider) {
    // Static entry point that behaves the same as the constructor.
    return new HomePresenter_Factory(viewProvider, apiManagerProvider, preferenceHelperProvider, localDatabaseManagerProvider);
  }

  public static HomePresenter newInstance(HomeContract.View view, ApiManager apiManager,
      PreferenceHelper preferenceHelper, LocalDatabaseManager localDatabaseManager) {
    // The argument order here must match HomePresenter's constructor: view, apiManager,
    // preferenceHelper, localDatabaseManager.
    return new HomePresenter(view, apiManager, preferenceHelper, localDatabaseManager);
  }
}
