/*
 * Assigns a ServiceListPresenter to a ServiceListFragment that already exists. injectMembers asks
 * the stored provider for a presenter and passes it to the static injectPresenter, which writes
 * the field.
 */
package uz.click.merchant.clickmerchant.views.main.services;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceListFragment_MembersInjector implements MembersInjector<ServiceListFragment> {

    private final Provider<ServiceListPresenter> presenterProvider;

    public ServiceListFragment_MembersInjector(Provider<ServiceListPresenter> presenterProvider){
        this.presenterProvider =presenterProvider;
    }
    public static MembersInjector<ServiceListFragment> create(Provider<ServiceListPresenter> presenterProvider){
        return new ServiceListFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ServiceListFragment instance) {
        injectPresenter( instance, presenterProvider.get());
    }

    public static void injectPresenter(ServiceListFragment instance, ServiceListPresenter presenter){
        // Writes the field directly, so ServiceListFragment.presenter must stay non-private and
        // reachable from this package.
        instance.presenter=presenter;
    }
}
