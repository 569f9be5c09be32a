/*
 * Supplies OkHttpClient to Dagger by sending each get() to
 * NetworkModule.provideOkHttpClient$app_release. The static helper can also be called directly
 * with a module. No client is held here, so every call reaches the module.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClient$app_releaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient$app_release(module);
  }

  public static NetworkModule_ProvideOkHttpClient$app_releaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClient$app_releaseFactory(module);
  }

  public static OkHttpClient provideOkHttpClient$app_release(NetworkModule instance) {
    // A null client throws NullPointerException with this message rather than being returned.
    return Preconditions.checkNotNull(instance.provideOkHttpClient$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
