/*
 * Dagger members injector for LoginActivity. It fills only the fragment injector field inherited
 * from the base activity and hands the assignment to BaseActivity_MembersInjector.
 */
package uz.click.merchant.clickmerchant.views.login;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.config.base.BaseActivity_MembersInjector;

@SuppressWarnings("ALL")
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    /**
     * Source of the DispatchingAndroidInjector for fragments.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    public LoginActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        return new LoginActivity_MembersInjector(fragmentInjectorProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // The provider is read once per injectMembers call, so injecting the same activity again
        // sets the field anew.
        BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    }
}
