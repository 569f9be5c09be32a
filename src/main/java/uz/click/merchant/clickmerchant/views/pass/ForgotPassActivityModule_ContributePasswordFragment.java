package uz.click.merchant.clickmerchant.views.pass;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragment;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragmentModule;

/**
 * A {@link dagger.Module} that binds the {@link AndroidInjector} factory for
 * {@link PasswordFragment}.
 */
@dagger.Module(
    subcomponents = ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent.class
)
public abstract class ForgotPassActivityModule_ContributePasswordFragment {
  /**
   * The constructor is private because the module exists only for its annotations and has no
   * instances.
   */
  private ForgotPassActivityModule_ContributePasswordFragment() {}

  /**
   * Registers the PasswordFragment injector factory under that exact class key. Adding a second
   * binding with the same key to the same map would be a duplicate-key error.
   */
  @Binds
  @IntoMap
  @ClassKey(PasswordFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PasswordFragmentSubcomponent.Factory builder);

  /**
   * A {@link Subcomponent} to create an injector for {@link PasswordFragment}.
   */
  @FragmentScope
  @Subcomponent(modules = PasswordFragmentModule.class)
  public interface PasswordFragmentSubcomponent extends AndroidInjector<PasswordFragment> {

    /**
     * The {@link AndroidInjector} factory for {@link PasswordFragment}.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PasswordFragment> {}
  }
}
