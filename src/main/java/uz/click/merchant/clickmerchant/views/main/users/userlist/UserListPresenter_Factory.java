/*
 * Builds user-list presenters from four providers: a view, a preference helper, a local database
 * manager and an API manager. get pulls one value from each provider and passes them to the
 * presenter constructor; create wraps the providers into a factory, while newInstance skips
 * providers and takes ready values.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class UserListPresenter_Factory implements Factory<UserListPresenter> {
  private final Provider<UserListContract.View> viewProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public UserListPresenter_Factory(Provider<UserListContract.View> viewProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ApiManager> apiManagerProvider) {
    this.viewProvider = viewProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public UserListPresenter get() {
    // Each get call asks all four providers again and constructs a new presenter, so two calls
    // yield two distinct presenters; argument order must match the constructor's view,
    // preferences, database, API order.
    return new UserListPresenter(viewProvider.get(), preferenceHelperProvider.get(), localDatabaseManagerProvider.get(), apiManagerProvider.get());
  }

  public static UserListPresenter_Factory create(
      Provider<UserListContract.View> viewProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ApiManager> apiManagerProvider) {
    return new UserListPresenter_Factory(viewProvider, preferenceHelperProvider, localDatabaseManagerProvider, apiManagerProvider);
  }

  /**
   * Use when the dependencies are already in hand; nothing is fetched through providers here.
   */
  public static UserListPresenter newInstance(UserListContract.View view,
      PreferenceHelper preferenceHelper, LocalDatabaseManager localDatabaseManager,
      ApiManager apiManager) {
    return new UserListPresenter(view, preferenceHelper, localDatabaseManager, apiManager);
  }
}
