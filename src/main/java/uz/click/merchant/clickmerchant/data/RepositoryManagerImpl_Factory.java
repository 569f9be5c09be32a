/*
 * Builds RepositoryManagerImpl objects for Dagger from two providers, one for the local database
 * manager and one for the API manager. get() pulls a dependency from each provider and passes both
 * into a new RepositoryManagerImpl. The static newInstance does the same wiring for callers that
 * already hold both objects.
 */
package uz.click.merchant.clickmerchant.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class RepositoryManagerImpl_Factory implements Factory<RepositoryManagerImpl> {
  private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public RepositoryManagerImpl_Factory(Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ApiManager> apiManagerProvider) {
    this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public RepositoryManagerImpl get() {
    // Both providers are asked on every call and nothing is cached here, so any sharing comes from
    // the providers themselves. The local manager is taken first to match the constructor's
    // argument order.
    return new RepositoryManagerImpl(localDatabaseManagerProvider.get(), apiManagerProvider.get());
  }

  /**
   * Only stores the two providers; nothing is resolved until get() is called.
   */
  public static RepositoryManagerImpl_Factory create(
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ApiManager> apiManagerProvider) {
    return new RepositoryManagerImpl_Factory(localDatabaseManagerProvider, apiManagerProvider);
  }

  public static RepositoryManagerImpl newInstance(LocalDatabaseManager localDatabaseManager,
      ApiManager apiManager) {
    return new RepositoryManagerImpl(localDatabaseManager, apiManager);
  }
}
