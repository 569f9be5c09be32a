/*
 * Registers a Dagger Android injector factory for FirstFragment. The abstract binding puts the
 * subcomponent's Factory into a multibound map keyed by FirstFragment.class. A
 * DispatchingAndroidInjector can look up that key and create a FirstFragmentSubcomponent, carrying
 * FirstFragmentModule and FragmentScope, to inject a fragment.
 */
package uz.click.merchant.clickmerchant.views.reg.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragment;
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragmentModule;

@dagger.Module(
        subcomponents = RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent.class
)
public abstract class RegisterActivtyModule_ContributeFirstFragment {
    /**
     * A private constructor keeps this abstract holder of bindings from being instantiated outside
     * the class.
     */
    private RegisterActivtyModule_ContributeFirstFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(FirstFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FirstFragmentSubcomponent.Factory builder);

    @Subcomponent(
            modules = FirstFragmentModule.class
    )
    @FragmentScope
    public interface FirstFragmentSubcomponent extends AndroidInjector<FirstFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FirstFragment> {
        }
    }
}
