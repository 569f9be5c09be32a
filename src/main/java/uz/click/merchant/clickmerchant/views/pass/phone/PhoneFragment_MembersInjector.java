/*
 * Sets the presenter field on a PhoneFragment using a stored PhonePresenter provider.
 * injectMembers requests a presenter each time it runs and passes it to the static
 * injectPresenter, which also serves callers that supply the presenter themselves.
 */
package uz.click.merchant.clickmerchant.views.pass.phone;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see PhoneFragment
 */
public final class PhoneFragment_MembersInjector implements MembersInjector<PhoneFragment> {
    private final Provider<PhonePresenter> presenterProvider;

    public PhoneFragment_MembersInjector(Provider<PhonePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PhoneFragment> create(Provider<PhonePresenter> presenterProvider) {
        return new PhoneFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PhoneFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(PhoneFragment instance, PhonePresenter presenter) {
        instance.presenter = presenter;
    }
}
