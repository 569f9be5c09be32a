package uz.click.merchant.clickmerchant.views.main.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment;
import uz.click.merchant.clickmerchant.views.main.home.HomeFragmentModule;

/**
 * Each HomeFragment injection builds a new subcomponent, so FragmentScope objects live per
 * fragment instance.
 */
@Module(subcomponents = MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeHomeFragment {

    /**
     * Never instantiated; only its annotations are read.
     */
    private MainScreenActivityModule_ContributeHomeFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {HomeFragmentModule.class})
    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeFragment> {
        }
    }

    /**
     * Keyed by HomeFragment's class; without this map entry, injecting that fragment fails at
     * runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentSubcomponent.Factory builder);
}
