/*
 * Registers UserListFragment for Android injection. The module declares a subcomponent built from
 * UserListFragmentModule and binds that subcomponent's factory into a map keyed by
 * UserListFragment.class. A dispatching injector can then look up the right factory for that
 * fragment class. The subcomponent carries ChildFragmentScope, so each scoped binding inside it
 * has one instance per subcomponent instance.
 */
package uz.click.merchant.clickmerchant.views.main.users;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ChildFragmentScope;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragmentModule;

@dagger.Module(subcomponents = UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent.class)
public abstract class UsersFragmentModule_ContributeUsersFragment {

    private UsersFragmentModule_ContributeUsersFragment(){

    }
    @Binds
    @IntoMap
    @ClassKey(UserListFragment.class)
    abstract AndroidInjector.Factory<? > bindAndroidInjectorFactory(UserListFragmentSubcomponent.Factory builder);

    @Subcomponent(modules = UserListFragmentModule.class)
    @ChildFragmentScope
    public interface UserListFragmentSubcomponent extends AndroidInjector<UserListFragment>{

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserListFragment> { }
    }
}
