/*
 * Writes a DispatchingAndroidInjector<Fragment> into BaseActivity's fragmentInjector field.
 * injectMembers takes the value from the stored provider and hands it to the static
 * injectFragmentInjector, which performs the assignment, and create just wraps a provider in a new
 * instance.
 */
package uz.click.merchant.clickmerchant.config.base;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills BaseActivity's fragment dispatcher; every activity's injector calls it.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    public BaseActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        return new BaseActivity_MembersInjector(fragmentInjectorProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectFragmentInjector(instance, fragmentInjectorProvider.get());
    }

    /**
     * Public and static, so it can be called with any BaseActivity and an injector already in
     * hand, without building this class or a provider.
     */
    public static void injectFragmentInjector(BaseActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }
}
