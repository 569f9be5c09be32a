/*
 * Registers how InvoicesFragment gets injected, using Dagger-Android. The module declares a
 * fragment-scoped subcomponent built from InvoicesFragmentModule. It then puts that subcomponent's
 * factory into a multibound map keyed by InvoicesFragment.class. When an InvoicesFragment asks to
 * be injected, a lookup by its class finds this factory, which creates the subcomponent that fills
 * the fragment's fields.
 */
package uz.click.merchant.clickmerchant.views.main.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragment;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragmentModule;

@Module(subcomponents = MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent.class)
public abstract class MainScreenActivityModule_ContributeInvoicesFragment {

    /**
     * The private constructor blocks instantiation, since the module holds only abstract binding
     * declarations.
     */
    private MainScreenActivityModule_ContributeInvoicesFragment() {
    }

    @FragmentScope
    @Subcomponent(modules = {InvoicesFragmentModule.class})
    public interface InvoicesFragmentSubcomponent extends AndroidInjector<InvoicesFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InvoicesFragment> {
        }
    }

    /**
     * Dagger rejects a second binding under the same class key as a duplicate map entry.
     */
    @Binds
    @IntoMap
    @ClassKey(InvoicesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InvoicesFragmentSubcomponent.Factory builder);
}
