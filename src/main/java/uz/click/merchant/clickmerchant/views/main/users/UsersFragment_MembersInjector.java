/*
 * Fills two fields on a UsersFragment that already exists: a dispatching fragment injector and the
 * presenter. injectMembers takes one value from each provider and passes them to the static
 * setters, injector first and presenter second. The DispatchingAndroidInjector lets the fragment
 * inject other fragments whose factories are bound into the injector map.
 */
package uz.click.merchant.clickmerchant.views.main.users;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UsersFragment_MembersInjector implements MembersInjector<UsersFragment> {

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private final Provider<UsersContract.Presenter> presenterProvider;

    public UsersFragment_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider
    ,Provider<UsersContract.Presenter> presenterProvider){
        this.fragmentInjectorProvider =fragmentInjectorProvider;
        this.presenterProvider =presenterProvider;
    }

    public static MembersInjector<UsersFragment> create(Provider<DispatchingAndroidInjector<Fragment>>fragmentInjectorProvider
            ,Provider<UsersContract.Presenter> presenterProvider){
        return new UsersFragment_MembersInjector(fragmentInjectorProvider,presenterProvider);
    }


    @Override
    public void injectMembers(UsersFragment instance) {
        injectFragmentInjector(instance,fragmentInjectorProvider.get());
        injectPresenter( instance,presenterProvider.get());

    }
    public static void injectFragmentInjector(UsersFragment instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        // These setters write fields directly, so fragmentInjector and presenter on UsersFragment
        // must stay non-private and visible from this package.
        instance.fragmentInjector=fragmentInjector;
    }
    public static void injectPresenter(UsersFragment instance, UsersContract.Presenter presenter){
        instance.presenter=presenter;
    }
}
