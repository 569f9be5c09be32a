/*
 * Injects a presenter into a SettingsFragment that already exists. injectMembers fetches one from
 * the provider and passes it to the static injectPresenter. The field has the
 * SettingsContract.Presenter interface type rather than a concrete class, so the binding behind
 * the provider decides which implementation the fragment receives.
 */
package uz.click.merchant.clickmerchant.views.main.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<SettingsContract.Presenter> presenterProvider;

    public SettingsFragment_MembersInjector(Provider<SettingsContract.Presenter> presenterProvider){
        this.presenterProvider =presenterProvider;
    }
    public static MembersInjector<SettingsFragment> create(Provider<SettingsContract.Presenter> presenterProvider){
        return new SettingsFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        injectPresenter( instance, presenterProvider.get());

    }
    public static void injectPresenter(SettingsFragment instance, SettingsContract.Presenter presenter){
        instance.presenter=presenter;
    }
}
