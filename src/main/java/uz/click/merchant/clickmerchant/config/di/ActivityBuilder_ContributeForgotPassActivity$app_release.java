/*
 * Tells Dagger's Android injection how to build an injector for ForgotPassActivity. The binding
 * method puts the subcomponent's factory into a multibound map keyed by the activity class. The
 * subcomponent brings in ForgotPassActivityModule under ActivityScope, so each injected activity
 * gets its own scoped graph.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeForgotPassActivity$app_release {
  /**
   * The private constructor keeps the class abstract and uninstantiable; Dagger only reads its
   * annotations.
   */
  private ActivityBuilder_ContributeForgotPassActivity$app_release() {}

  /**
   * The ClassKey must match the activity's runtime class, or the lookup for that activity finds no
   * factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ForgotPassActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ForgotPassActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = ForgotPassActivityModule.class
  )
  @ActivityScope
  public interface ForgotPassActivitySubcomponent extends AndroidInjector<ForgotPassActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ForgotPassActivity> {
    }
  }
}
