/*
 * Registers LoginActivity with Dagger's Android injection. The map entry keyed by
 * LoginActivity.class points to the factory of a subcomponent that installs LoginActivityModule
 * under ActivityScope. When the activity is injected, its class selects this factory, and the
 * factory creates the subcomponent that fills the activity's fields.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.login.LoginActivity;
import uz.click.merchant.clickmerchant.views.login.di.LoginActivityModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeLoginActivity$app_release {
  private ActivityBuilder_ContributeLoginActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = LoginActivityModule.class
  )
  @ActivityScope
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {
    }
  }
}
