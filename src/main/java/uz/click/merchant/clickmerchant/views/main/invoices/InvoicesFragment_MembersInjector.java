/*
 * Sets InvoicesFragment's presenter field from a Dagger provider. The create method wraps the
 * provider. The injectMembers method takes one presenter from it on each call and passes it to
 * injectPresenter, which writes the field directly.
 */
package uz.click.merchant.clickmerchant.views.main.invoices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoicesFragment_MembersInjector implements MembersInjector<InvoicesFragment> {
  private final Provider<InvoicesContract.Presenter> presenterProvider;

  public InvoicesFragment_MembersInjector(
      Provider<InvoicesContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InvoicesFragment> create(
      Provider<InvoicesContract.Presenter> presenterProvider) {
    return new InvoicesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InvoicesFragment instance) {
    // Each injection calls get() again, so presenter sharing across fragments depends on the
    // provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InvoicesFragment instance,
      InvoicesContract.Presenter presenter) {
    // This plain field assignment relies on the presenter field being accessible in this package.
    instance.presenter = presenter;
  }
}
