/*
 * Lets Dagger's Android injection build an injector for ScannerActivity. The factory of a
 * ScannerActivityModule subcomponent goes into the class-keyed factory map. Each injection request
 * creates a fresh subcomponent, and ActivityScope keeps scoped objects shared only within it.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity;
import uz.click.merchant.clickmerchant.views.scanner.di.ScannerActivityModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeScannerActivity$app_release {
  private ActivityBuilder_ContributeScannerActivity$app_release() {}

  /**
   * The wildcard return type lets factories for different activity types share one map.
   */
  @Binds
  @IntoMap
  @ClassKey(ScannerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ScannerActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = ScannerActivityModule.class
  )
  @ActivityScope
  public interface ScannerActivitySubcomponent extends AndroidInjector<ScannerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ScannerActivity> {
    }
  }
}
