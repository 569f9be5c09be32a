/*
 * Dagger Android module that declares a subcomponent for LoginFragment. It registers that
 * subcomponent's factory in the map of injector factories under the key LoginFragment.class, so
 * the fragment can be injected by looking up its class.
 */
package uz.click.merchant.clickmerchant.views.login.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.login.LoginFragment;

/**
 * A module that contains injections for each sub-component.
 */
@dagger.Module(subcomponents = LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.class)
public abstract class LoginActivityModule_ContributeLoginFragment {

    /**
     * The private constructor keeps the abstract module from being subclassed or instantiated
     * elsewhere.
     */
    private LoginActivityModule_ContributeLoginFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

    /**
     * Fragment-scoped, with its bindings taken from LoginFragmentModule.
     */
    @Subcomponent(modules = LoginFragmentModule.class)
    @FragmentScope
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> {
        }
    }
}
