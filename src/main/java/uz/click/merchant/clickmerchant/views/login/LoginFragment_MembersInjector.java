/*
 * Dagger members injector that sets the presenter field of LoginFragment from a LoginPresenter
 * provider.
 */
package uz.click.merchant.clickmerchant.views.login;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<LoginPresenter> presenterProvider;

    public LoginFragment_MembersInjector(Provider<LoginPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LoginFragment> create(Provider<LoginPresenter> presenterProvider) {
        return new LoginFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        // Takes a presenter from the provider on each call and assigns it through injectPresenter.
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the field directly, which requires presenter to be visible within this package.
     */
    public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
        instance.presenter = presenter;
    }
}
