/*
 * Dagger members injector for MainScreenActivity that sets two fields. The fragment injector
 * inherited from the base activity is set through BaseActivity_MembersInjector, and the activity's
 * own presenter through injectPresenter.
 */
package uz.click.merchant.clickmerchant.views.main;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.config.base.BaseActivity_MembersInjector;

@SuppressWarnings("ALL")
public final class MainScreenActivity_MembersInjector implements MembersInjector<MainScreenActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    /**
     * Supplies the MainScreenPresenter for the activity's presenter field.
     */
    private final Provider<MainScreenPresenter> presenterProvider;

    public MainScreenActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<MainScreenPresenter> presenterProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainScreenActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<MainScreenPresenter> presenterProvider) {
        return new MainScreenActivity_MembersInjector(fragmentInjectorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(MainScreenActivity instance) {
        // The base-class field is set first, then the presenter. Each provider is read once per
        // call.
        BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Assigns the field directly, so presenter must be visible within this package. A null
     * presenter is stored as it is.
     */
    public static void injectPresenter(MainScreenActivity instance, MainScreenPresenter presenter) {
        instance.presenter = presenter;
    }
}
