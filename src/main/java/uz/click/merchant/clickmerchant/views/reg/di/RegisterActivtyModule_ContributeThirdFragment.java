/*
 * Declares how ThirdFragment receives its dependencies. The @Binds method maps ThirdFragment.class
 * to the ThirdFragmentSubcomponent factory in a class-keyed map. A DispatchingAndroidInjector can
 * consult that map to build a subcomponent from ThirdFragmentModule, scoped with FragmentScope,
 * and use it to inject a fragment.
 */
package uz.click.merchant.clickmerchant.views.reg.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragment;
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragmentModule;

@dagger.Module(
        subcomponents = RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent.class
)
public abstract class RegisterActivtyModule_ContributeThirdFragment {
    private RegisterActivtyModule_ContributeThirdFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ThirdFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdFragmentSubcomponent.Factory builder);

    /**
     * FragmentScope bindings from ThirdFragmentModule are shared only within one such subcomponent
     * instance.
     */
    @Subcomponent(
            modules = ThirdFragmentModule.class
    )
    @FragmentScope
    public interface ThirdFragmentSubcomponent extends AndroidInjector<ThirdFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ThirdFragment> {
        }
    }
}
