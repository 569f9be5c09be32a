/*
 * Injects a forgot-password activity in two steps: first the fragment-dispatching injector, then
 * the forgot presenter field. Both values come from providers kept at construction, and create is
 * a static shortcut for the constructor.
 */
package uz.click.merchant.clickmerchant.views.pass;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.config.base.BaseActivity_MembersInjector;

public final class ForgotPassActivity_MembersInjector implements MembersInjector<ForgotPassActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<ForgotPresenter> presenterProvider;

  public ForgotPassActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<ForgotPresenter> presenterProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForgotPassActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<ForgotPresenter> presenterProvider) {
    return new ForgotPassActivity_MembersInjector(fragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ForgotPassActivity instance) {
    // The fragment injector is written through BaseActivity_MembersInjector because that field is
    // set by the base activity's injector rather than by this class.
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * A plain field write with no null check, so a null presenter is stored as is.
   */
  public static void injectPresenter(ForgotPassActivity instance, ForgotPresenter presenter) {
    instance.presenter = presenter;
  }
}
