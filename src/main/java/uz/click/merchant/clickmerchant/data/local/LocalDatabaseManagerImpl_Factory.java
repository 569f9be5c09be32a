/*
 * Supplies LocalDatabaseManagerImpl objects to Dagger. Each get() takes a MerchantDatabase from
 * the stored provider and hands it to newInstance, which constructs a new manager. The static
 * create method wraps a provider in a new factory.
 */
package uz.click.merchant.clickmerchant.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDatabaseManagerImpl_Factory implements Factory<LocalDatabaseManagerImpl> {
  private final Provider<MerchantDatabase> databaseProvider;

  public LocalDatabaseManagerImpl_Factory(Provider<MerchantDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalDatabaseManagerImpl get() {
    return newInstance(databaseProvider.get());
  }

  public static LocalDatabaseManagerImpl_Factory create(
      Provider<MerchantDatabase> databaseProvider) {
    return new LocalDatabaseManagerImpl_Factory(databaseProvider);
  }

  public static LocalDatabaseManagerImpl newInstance(MerchantDatabase database) {
    return new LocalDatabaseManagerImpl(database);
  }
}
