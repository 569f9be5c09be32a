/*
 * Fills the presenter field of a ReportsFragment that already exists. injectMembers takes one
 * value from the stored provider and passes it to the static injectPresenter, which assigns the
 * field.
 */
package uz.click.merchant.clickmerchant.views.main.reports;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsFragment_MembersInjector implements MembersInjector<ReportsFragment> {

    private final Provider<ReportsPresenter> presenterProvider;

    public ReportsFragment_MembersInjector(Provider<ReportsPresenter> presenterProvider){
        this.presenterProvider =presenterProvider;
    }
    public static MembersInjector<ReportsFragment> create(Provider<ReportsPresenter> presenterProvider){
        return new ReportsFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ReportsFragment instance) {
        // get() runs on every injection, so whether the fragment gets a shared or a new presenter
        // depends on the provider's binding.
        injectPresenter(instance,presenterProvider.get());
    }

    public static void injectPresenter(ReportsFragment instance, ReportsPresenter presenter){
        // This writes the field directly, so ReportsFragment.presenter must stay non-private and
        // visible from this package.
        instance.presenter=presenter;
    }
}
