/*
 * Writes a DispatchingAndroidInjector<Activity> into App's activityInjector field. injectMembers
 * gets the value from the stored provider and passes it to the static injectActivityInjector,
 * which does the assignment, and create only wraps a provider in a new instance.
 */
package uz.click.merchant.clickmerchant;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills App's activity dispatcher.
 */
public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public App_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
    }

    public static MembersInjector<App> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        return new App_MembersInjector(activityInjectorProvider);
    }

    @Override
    public void injectMembers(App instance) {
        // The provider is asked at injection time, not at construction, so each injectMembers call
        // gets whatever it returns at that moment.
        injectActivityInjector(instance, activityInjectorProvider.get());
    }

    public static void injectActivityInjector(App instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }
}
