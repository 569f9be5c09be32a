/*
 * Creates InvoicesPresenter instances for Dagger from four providers: a view, a
 * LocalDatabaseManager, a PreferenceHelper and an ApiManager. The constructor and create only keep
 * the providers, and get() resolves them and builds the presenter. The newInstance method
 * constructs a presenter directly from values the caller supplies, without touching any provider.
 */
package uz.click.merchant.clickmerchant.views.main.invoices;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class InvoicesPresenter_Factory implements Factory<InvoicesPresenter> {
  private final Provider<InvoicesContract.View> viewProvider;

  private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public InvoicesPresenter_Factory(
      Provider<InvoicesContract.View> viewProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ApiManager> apiManagerProvider) {
    this.viewProvider = viewProvider;
    this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public InvoicesPresenter get() {
    // The arguments go in the order view, localDatabaseManager, preferenceHelper, apiManager,
    // which differs from HomePresenter's order and must match InvoicesPresenter's constructor.
    // Each call returns a new presenter, and if a provider fails, construction stops.
    return new InvoicesPresenter(viewProvider.get(), localDatabaseManagerProvider.get(), preferenceHelperProvider.get(), apiManagerProvider.get());
  }

  public static InvoicesPresenter_Factory create(
      Provider<InvoicesContract.View> viewProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ApiManager> apiManagerProvider) {
    // Static equivalent of the constructor.
    return new InvoicesPresenter_Factory(viewProvider, localDatabaseManagerProvider, preferenceHelperProvider, apiManagerProvider);
  }

  public static InvoicesPresenter newInstance(InvoicesContract.View view,
      LocalDatabaseManager localDatabaseManager, PreferenceHelper preferenceHelper,
      ApiManager apiManager) {
    // This path uses the same argument order as get(), so both construction paths stay consistent.
    return new InvoicesPresenter(view, localDatabaseManager, preferenceHelper, apiManager);
  }
}
