/*
 * Makes SecondFragment injectable through Dagger Android. Its binding adds
 * SecondFragmentSubcomponent.Factory to a map keyed by SecondFragment.class. A dispatching
 * injector that finds this key uses the factory to build a subcomponent with SecondFragmentModule
 * under FragmentScope, and that subcomponent injects the fragment.
 */
package uz.click.merchant.clickmerchant.views.reg.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragment;
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragmentModule;

@dagger.Module(
        subcomponents = RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent.class
)
public abstract class RegisterActivtyModule_ContributeSecondFragment {
    private RegisterActivtyModule_ContributeSecondFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(SecondFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SecondFragmentSubcomponent.Factory builder);

    @Subcomponent(
            modules = SecondFragmentModule.class
    )
    @FragmentScope
    public interface SecondFragmentSubcomponent extends AndroidInjector<SecondFragment> {
        /**
         * The body is empty because the whole factory shape comes from
         * AndroidInjector.Factory<SecondFragment>.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SecondFragment> {
        }
    }
}
