package uz.click.merchant.clickmerchant.views.pass;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragment;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragmentModule;

/**
 * A {@link dagger.Module} that binds the {@link AndroidInjector} factory for
 * {@link CompanyFragment}.
 */
@dagger.Module(
    subcomponents = ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent.class
)
public abstract class ForgotPassActivityModule_ContributeCompanyFragment {
  /**
   * The constructor is private because this module only carries annotations and is never created.
   */
  private ForgotPassActivityModule_ContributeCompanyFragment() {}

  /**
   * Maps CompanyFragment.class to its subcomponent factory. Because of FragmentScope, scoped
   * bindings from CompanyFragmentModule live once per subcomponent, which means once per injected
   * fragment.
   */
  @Binds
  @IntoMap
  @ClassKey(CompanyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CompanyFragmentSubcomponent.Factory builder);

  /**
   * A {@link Subcomponent} to create an injector for {@link CompanyFragment}.
   */
  @FragmentScope
  @Subcomponent(modules = CompanyFragmentModule.class)
  public interface CompanyFragmentSubcomponent extends AndroidInjector<CompanyFragment> {

    /**
     * The {@link AndroidInjector} factory for {@link CompanyFragment}.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CompanyFragment> {}
  }
}
