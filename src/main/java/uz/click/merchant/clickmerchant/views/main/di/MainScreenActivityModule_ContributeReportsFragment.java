/*
 * Lets ReportsFragment be injected through Dagger-Android. The module declares a fragment-scoped
 * subcomponent that uses ReportsFragmentModule. It adds that subcomponent's factory to a
 * class-keyed multibound map under ReportsFragment.class. At injection time, a lookup by the
 * fragment's class finds this factory, which builds the subcomponent that supplies the fragment's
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
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment;
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragmentModule;

@Module(subcomponents = MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeReportsFragment {

    /**
     * The class is never instantiated because it only declares bindings.
     */
    private MainScreenActivityModule_ContributeReportsFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {ReportsFragmentModule.class})
    public interface ReportsFragmentSubcomponent extends AndroidInjector<ReportsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ReportsFragment> {
        }
    }

    /**
     * The key must be unique across the map, or the graph fails to build.
     */
    @Binds
    @IntoMap
    @ClassKey(ReportsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReportsFragmentSubcomponent.Factory builder);
}
