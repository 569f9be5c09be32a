package uz.click.merchant.clickmerchant.views.pass;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment;
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragmentModule;

/**
 * A {@link dagger.Module} that binds the {@link AndroidInjector} factory for
 * {@link CodeFragment}.
 */
@dagger.Module(
    subcomponents = ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent.class
)
public abstract class ForgotPassActivityModule_ContributeCodeFragment {
  /**
   * The constructor is private because the module is only read through its annotations and is
   * never instantiated.
   */
  private ForgotPassActivityModule_ContributeCodeFragment() {}

  /**
   * Puts the subcomponent factory into the multibound map under CodeFragment.class. The
   * dispatching injector looks entries up by the fragment's exact class, so a subclass gets no
   * entry.
   */
  @Binds
  @IntoMap
  @ClassKey(CodeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CodeFragmentSubcomponent.Factory builder);

  /**
   * A {@link Subcomponent} to create an injector for {@link CodeFragment}.
   */
  @FragmentScope
  @Subcomponent(modules = CodeFragmentModule.class)
  public interface CodeFragmentSubcomponent extends AndroidInjector<CodeFragment> {

    /**
     * The {@link AndroidInjector} factory for {@link CodeFragment}.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CodeFragment> {}
  }
}
