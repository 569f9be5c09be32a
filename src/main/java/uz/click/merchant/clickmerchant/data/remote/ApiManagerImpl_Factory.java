/*
 * Supplies ApiManagerImpl objects through the Dagger Factory contract. The factory keeps two
 * providers, one for the OkHttpClient and one for the PreferenceHelper. get() resolves both and
 * passes them to newInstance, which calls the constructor directly. The two static entry points
 * differ in what they take: create() wraps providers, while newInstance() skips them when the
 * caller already holds both dependencies.
 */
package uz.click.merchant.clickmerchant.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;

public final class ApiManagerImpl_Factory implements Factory<ApiManagerImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ApiManagerImpl_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public ApiManagerImpl get() {
    // Java evaluates arguments left to right, so on every call the OkHttpClient provider is
    // queried before the PreferenceHelper provider.
    return newInstance(okHttpClientProvider.get(), preferenceHelperProvider.get());
  }

  public static ApiManagerImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ApiManagerImpl_Factory(okHttpClientProvider, preferenceHelperProvider);
  }

  public static ApiManagerImpl newInstance(OkHttpClient okHttpClient,
      PreferenceHelper preferenceHelper) {
    return new ApiManagerImpl(okHttpClient, preferenceHelper);
  }
}
