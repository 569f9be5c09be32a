/*
 * Wires MainScreenActivity into Dagger's Android injection by placing its subcomponent factory in
 * the class-keyed injector-factory map. The subcomponent is built from MainScreenActivityModule
 * and marked ActivityScope, so scoped bindings live as long as one injected activity instance.
 * Other activities get separate subcomponents and do not share these scoped objects.
 */
package uz.click.merchant.clickmerchant.config.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope;
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule;

@dagger.Module(
    subcomponents = ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeMainScreenActivity$app_release {
  private ActivityBuilder_ContributeMainScreenActivity$app_release() {}

  /**
   * Two entries with the same ClassKey in this map would make Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(MainScreenActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainScreenActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = MainScreenActivityModule.class
  )
  @ActivityScope
  public interface MainScreenActivitySubcomponent extends AndroidInjector<MainScreenActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainScreenActivity> {
    }
  }
}
