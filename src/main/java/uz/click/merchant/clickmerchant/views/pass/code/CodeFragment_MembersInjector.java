/*
 * Sets the presenter of an existing code fragment: injectMembers pulls a presenter from the stored
 * provider and passes it to injectPresenter, which writes the field directly.
 */
package uz.click.merchant.clickmerchant.views.pass.code;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  private final Provider<CodePresenter> presenterProvider;

  public CodeFragment_MembersInjector(Provider<CodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CodeFragment> create(Provider<CodePresenter> presenterProvider) {
    return new CodeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CodeFragment instance) {
    // Runs once per injection, so each injection asks the provider again.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CodeFragment instance, CodePresenter presenter) {
    instance.presenter = presenter;
  }
}
