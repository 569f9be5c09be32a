/*
 * Adds RegisterActivity to Dagger's Android injection map, keyed by its class, with the factory of
 * a subcomponent that uses RegisterActivtyModule. ActivityScope on the subcomponent ties its
 * scoped bindings to one RegisterActivity instance. The module's name is kept exactly as the
 * import spells it.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.reg.RegisterActivity;
import uz.click.merchant.clickmerchant.views.reg.di.RegisterActivtyModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeRegisterActivity$app_release {
  private ActivityBuilder_ContributeRegisterActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(RegisterActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RegisterActivitySubcomponent.Factory builder);

  /**
   * Only RegisterActivtyModule is listed, so the activity's own bindings come from there or from
   * the parent graph.
   */
  @Subcomponent(
      modules = RegisterActivtyModule.class
  )
  @ActivityScope
  public interface RegisterActivitySubcomponent extends AndroidInjector<RegisterActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegisterActivity> {
    }
  }
}
