/*
 * Dagger factory that builds a LoginActivityPresenter from a view provider. get() serves the
 * graph, while create builds the factory and newInstance builds a presenter directly.
 */
package uz.click.merchant.clickmerchant.views.login;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class LoginActivityPresenter_Factory implements Factory<LoginActivityPresenter> {
    private final Provider<LoginActivityContract.View> viewProvider;

    public LoginActivityPresenter_Factory(Provider<LoginActivityContract.View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public LoginActivityPresenter get() {
        // Makes a new presenter on each call and asks the provider for the view each time.
        return new LoginActivityPresenter(viewProvider.get());
    }

    public static LoginActivityPresenter_Factory create(Provider<LoginActivityContract.View> viewProvider) {
        return new LoginActivityPresenter_Factory(viewProvider);
    }

    public static LoginActivityPresenter newInstance(LoginActivityContract.View view) {
        return new LoginActivityPresenter(view);
    }
}
