/*
 * Supplies MerchantDatabase to Dagger. Each get() fetches the Application from its provider and
 * passes it to DatabaseModule.provideDatabase$app_release. The static helper rejects a null
 * result. This class keeps no instance, so every get() reaches the module again.
 */
package uz.click.merchant.clickmerchant.config.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.local.MerchantDatabase;

public final class DatabaseModule_ProvideDatabase$app_releaseFactory implements Factory<MerchantDatabase> {
  private final DatabaseModule module;

  private final Provider<Application> contextProvider;

  public DatabaseModule_ProvideDatabase$app_releaseFactory(DatabaseModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MerchantDatabase get() {
    // The Application is resolved only when get() runs, not when the factory is created.
    return provideDatabase$app_release(module, contextProvider.get());
  }

  /**
   * create and the constructor are equivalent; create is the form Dagger's components call.
   */
  public static DatabaseModule_ProvideDatabase$app_releaseFactory create(DatabaseModule module,
      Provider<Application> contextProvider) {
    return new DatabaseModule_ProvideDatabase$app_releaseFactory(module, contextProvider);
  }

  public static MerchantDatabase provideDatabase$app_release(DatabaseModule instance,
      Application context) {
    // A null from the module throws NullPointerException with this message instead of reaching an
    // injected field.
    return Preconditions.checkNotNull(instance.provideDatabase$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
