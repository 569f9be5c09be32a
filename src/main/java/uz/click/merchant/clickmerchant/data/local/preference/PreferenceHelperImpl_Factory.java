/*
 * Builds PreferenceHelperImpl objects for Dagger. The factory holds a provider of the Application.
 * On each call, get() asks that provider for the Application and hands it to newInstance, which
 * constructs a fresh PreferenceHelperImpl, so repeated get() calls return distinct objects.
 */
package uz.click.merchant.clickmerchant.data.local.preference;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceHelperImpl_Factory implements Factory<PreferenceHelperImpl> {
  private final Provider<Application> contextProvider;

  public PreferenceHelperImpl_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceHelperImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PreferenceHelperImpl_Factory create(Provider<Application> contextProvider) {
    return new PreferenceHelperImpl_Factory(contextProvider);
  }

  public static PreferenceHelperImpl newInstance(Application context) {
    return new PreferenceHelperImpl(context);
  }
}
