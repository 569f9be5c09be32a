/*
 * Fills the presenter field of an existing user-list fragment from a provider: injectMembers
 * fetches a presenter and hands it to injectPresenter, which does the plain field write.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserListFragment_MembersInjector implements MembersInjector<UserListFragment> {
  private final Provider<UserListContract.Presenter> presenterProvider;

  public UserListFragment_MembersInjector(Provider<UserListContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserListFragment> create(
      Provider<UserListContract.Presenter> presenterProvider) {
    return new UserListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserListFragment instance) {
    // The provider is asked again on each call, so which instance arrives depends on how it is
    // bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserListFragment instance,
      UserListContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
