package uz.click.merchant.clickmerchant.views.pass;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope;
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragment;
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragmentModule;

/**
 * A {@link dagger.Module} that binds the {@link AndroidInjector} factory for
 * {@link PhoneFragment}.
 */
@dagger.Module(
    subcomponents = ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent.class
)
public abstract class ForgotPassActivityModule_ContributePhoneFragment {
  /**
   * The constructor is private because the class is only read as a module declaration and is never
   * instantiated.
   */
  private ForgotPassActivityModule_ContributePhoneFragment() {}

  /**
   * Binds the PhoneFragment subcomponent factory into the class-keyed map, which lets the
   * activity's fragment injector create injectors for that fragment.
   */
  @Binds
  @IntoMap
  @ClassKey(PhoneFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PhoneFragmentSubcomponent.Factory builder);

  /**
   * A {@link Subcomponent} to create an injector for {@link PhoneFragment}.
   */
  @FragmentScope
  @Subcomponent(modules = PhoneFragmentModule.class)
  public interface PhoneFragmentSubcomponent extends AndroidInjector<PhoneFragment> {

    /**
     * The {@link AndroidInjector} factory for {@link PhoneFragment}.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhoneFragment> {}
  }
}
