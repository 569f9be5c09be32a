/*
 * Creates forgot-password presenters from a single view provider; get fetches the view and
 * constructs a fresh presenter each time, and newInstance does the same with a view already in
 * hand.
 */
package uz.click.merchant.clickmerchant.views.pass;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPresenter_Factory implements Factory<ForgotPresenter> {
  private final Provider<ForgotContract.View> viewProvider;

  public ForgotPresenter_Factory(Provider<ForgotContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public ForgotPresenter get() {
    return new ForgotPresenter(viewProvider.get());
  }

  public static ForgotPresenter_Factory create(Provider<ForgotContract.View> viewProvider) {
    return new ForgotPresenter_Factory(viewProvider);
  }

  public static ForgotPresenter newInstance(ForgotContract.View view) {
    return new ForgotPresenter(view);
  }
}
