/*
 * Fills the presenter field of an existing CompanyFragment from a stored provider. injectMembers
 * asks the provider for a presenter on each call and hands it to the static injectPresenter, which
 * callers holding a presenter can also use directly.
 */
package uz.click.merchant.clickmerchant.views.pass.company;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see CompanyFragment
 */
public final class CompanyFragment_MembersInjector implements MembersInjector<CompanyFragment> {
    private final Provider<CompanyPresenter> presenterProvider;

    public CompanyFragment_MembersInjector(Provider<CompanyPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CompanyFragment> create(Provider<CompanyPresenter> presenterProvider) {
        return new CompanyFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CompanyFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CompanyFragment instance, CompanyPresenter presenter) {
        // Writes the field directly, so it must not be private; any presenter already there is
        // overwritten.
        instance.presenter = presenter;
    }
}
