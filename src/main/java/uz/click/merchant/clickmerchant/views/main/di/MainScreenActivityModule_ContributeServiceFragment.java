/*
 * Wires ServiceListFragment into Dagger-Android injection. The module names a fragment-scoped
 * subcomponent whose bindings come from ServiceListFragmentModule. It contributes that
 * subcomponent's factory to the multibound injector map under ServiceListFragment.class. A
 * fragment of that class is injected by looking up this factory by its class, creating the
 * subcomponent and letting it populate the fragment's fields.
 */
package uz.click.merchant.clickmerchant.views.main.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragmentModule;

@Module(subcomponents = MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeServiceFragment {

    /**
     * A private constructor, because this abstract module exists only to carry binding
     * declarations.
     */
    private MainScreenActivityModule_ContributeServiceFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {ServiceListFragmentModule.class})
    public interface ServiceListFragmentSubcomponent extends AndroidInjector<ServiceListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ServiceListFragment> {
        }
    }

    /**
     * The map key and the injected type must both be ServiceListFragment, or the lookup by class
     * will miss this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ServiceListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ServiceListFragmentSubcomponent.Factory builder);
}
