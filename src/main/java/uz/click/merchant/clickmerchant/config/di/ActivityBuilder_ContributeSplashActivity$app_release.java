/*
 * Registers SplashActivity with Dagger's Android injection. The activity class keys the map entry,
 * and the entry's value is the factory of a subcomponent that installs SplashActivityModule.
 * ActivityScope limits that module's scoped bindings to one activity instance.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.splash.SplashActivity;
import uz.click.merchant.clickmerchant.views.splash.SplashActivityModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeSplashActivity$app_release {
  private ActivityBuilder_ContributeSplashActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  /**
   * The subcomponent inherits bindings from its parent graph as well as SplashActivityModule.
   */
  @Subcomponent(
      modules = SplashActivityModule.class
  )
  @ActivityScope
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {
    }
  }
}
