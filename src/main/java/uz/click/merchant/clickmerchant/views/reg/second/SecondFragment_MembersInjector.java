/*
 * Dagger MembersInjector for SecondFragment. create wraps a provider, and each injectMembers call
 * asks that provider for a RegisterContract.Presenter and assigns it to the fragment.
 */
package uz.click.merchant.clickmerchant.views.reg.second;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.views.reg.RegisterContract;

/**
 * Fills SecondFragment's presenter with the registration activity's presenter.
 */
public final class SecondFragment_MembersInjector implements MembersInjector<SecondFragment> {
    private final Provider<RegisterContract.Presenter> presenterSecondProvider;

    public SecondFragment_MembersInjector(Provider<RegisterContract.Presenter> presenterSecondProvider) {
        this.presenterSecondProvider = presenterSecondProvider;
    }

    public static MembersInjector<SecondFragment> create(Provider<RegisterContract.Presenter> presenterSecondProvider) {
        return new SecondFragment_MembersInjector(presenterSecondProvider);
    }

    @Override
    public void injectMembers(SecondFragment instance) {
        // The provider is asked anew on each injection, so its scoping alone decides whether
        // fragments share one presenter.
        injectPresenterSecond(instance, presenterSecondProvider.get());
    }

    public static void injectPresenterSecond(SecondFragment instance, RegisterContract.Presenter presenterSecond) {
        // A plain field write, so presenterSecond cannot be private.
        instance.presenterSecond = presenterSecond;
    }
}
