/*
 * Fills HomeFragment's presenter field from a Dagger provider. The create method wraps the
 * provider. Each call to injectMembers pulls one presenter and hands it to injectPresenter, which
 * assigns the field directly.
 */
package uz.click.merchant.clickmerchant.views.main.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomeContract.Presenter> presenterProvider;

  public HomeFragment_MembersInjector(Provider<HomeContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomeContract.Presenter> presenterProvider) {
    return new HomeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Calls get() on every injection, so whether fragments share a presenter depends on how the
    // provider is bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HomeFragment instance, HomeContract.Presenter presenter) {
    // This direct write requires the presenter field to be visible from this package.
    instance.presenter = presenter;
  }
}
