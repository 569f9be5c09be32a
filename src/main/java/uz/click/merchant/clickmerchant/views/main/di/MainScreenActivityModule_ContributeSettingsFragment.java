/*
 * Connects SettingsFragment to Dagger-Android injection. The module declares a fragment-scoped
 * subcomponent assembled from SettingsFragmentModule. It binds the subcomponent's factory into the
 * class-keyed injector map under SettingsFragment.class. When a SettingsFragment requests
 * injection, a lookup by its class finds this factory, which creates the subcomponent that fills
 * in the fragment's dependencies.
 */
package uz.click.merchant.clickmerchant.views.main.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragmentModule;

@Module(subcomponents = MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeSettingsFragment {

    /**
     * This module is not meant to be instantiated, since it carries only abstract bindings.
     */
    private MainScreenActivityModule_ContributeSettingsFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {SettingsFragmentModule.class})
    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsFragment> {
        }
    }

    /**
     * Dagger treats a repeated SettingsFragment.class key as a conflicting map entry.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);
}
