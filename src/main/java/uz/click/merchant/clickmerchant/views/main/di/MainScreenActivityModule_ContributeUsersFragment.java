/*
 * Makes UsersFragment injectable through Dagger-Android. The module declares a fragment-scoped
 * subcomponent using UsersFragmentModule. It places that subcomponent's factory in the multibound
 * injector map keyed by UsersFragment.class. A lookup by class returns this factory when the
 * fragment is injected, and the factory builds the subcomponent that sets the fragment's
 * dependencies.
 */
package uz.click.merchant.clickmerchant.views.main.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment;
import uz.click.merchant.clickmerchant.views.main.users.UsersFragmentModule;

@Module(subcomponents = MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeUsersFragment {

    /**
     * Private because the class only declares bindings.
     */
    private MainScreenActivityModule_ContributeUsersFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {UsersFragmentModule.class})
    public interface UsersFragmentSubcomponent extends AndroidInjector<UsersFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UsersFragment> {
        }
    }

    /**
     * Each fragment class may appear only once as a key in this map.
     */
    @Binds
    @IntoMap
    @ClassKey(UsersFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UsersFragmentSubcomponent.Factory builder);
}
