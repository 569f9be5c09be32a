/*
 * Fills two fields of a RegisterActivity. The fragment injector is set through
 * BaseActivity_MembersInjector, and the presenter is typed as RegisterContract.Presenter rather
 * than a concrete class. injectMembers reads one value from each provider per call and sets the
 * fragment injector before the presenter. The static injectPresenter sets only the presenter field
 * and can be called on its own.
 */
package uz.click.merchant.clickmerchant.views.reg;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.config.base.BaseActivity_MembersInjector;

/**
 * @see RegisterActivity
 */
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private final Provider<RegisterContract.Presenter> presenterProvider;

    public RegisterActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<RegisterContract.Presenter> presenterProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<RegisterContract.Presenter> presenterProvider) {
        return new RegisterActivity_MembersInjector(fragmentInjectorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(RegisterActivity instance) {
        // The field handled by the base-type injector is filled first; this type's own presenter
        // field follows on the next line.
        BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(RegisterActivity instance, RegisterContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
