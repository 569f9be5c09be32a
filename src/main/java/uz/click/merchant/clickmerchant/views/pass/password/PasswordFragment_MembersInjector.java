/*
 * Assigns a PasswordPresenter to the presenter field of a PasswordFragment that already exists.
 * injectMembers fetches one presenter from the provider per call and delegates to the static
 * injectPresenter. Any caller holding a presenter can use injectPresenter to set the field without
 * a provider.
 */
package uz.click.merchant.clickmerchant.views.pass.password;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see PasswordFragment
 */
public final class PasswordFragment_MembersInjector implements MembersInjector<PasswordFragment> {
    private final Provider<PasswordPresenter> presenterProvider;

    public PasswordFragment_MembersInjector(Provider<PasswordPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PasswordFragment> create(Provider<PasswordPresenter> presenterProvider) {
        return new PasswordFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PasswordFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(PasswordFragment instance, PasswordPresenter presenter) {
        instance.presenter = presenter;
    }
}
