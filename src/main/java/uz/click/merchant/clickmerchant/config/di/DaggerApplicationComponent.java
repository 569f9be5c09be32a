/*
 * Builds and wires the app's object graph. A root component holds the app-wide singletons: the
 * HTTP client, preference helper, API manager, database and local database manager. For each of
 * six activity classes it keeps a factory that creates a child component able to fill that
 * activity's fields. The App instance receives an activity injector over those factories.
 * Injecting an activity creates its child component, which gives the activity a fragment injector
 * for its own fragments and usually a presenter. Fragment child components then build presenters
 * from the fragment as view plus the root singletons. Root providers must be assigned in
 * dependency order, because each factory captures the provider objects it is handed when it is
 * created.
 */
package uz.click.merchant.clickmerchant.config.di;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import uz.click.merchant.clickmerchant.App;
import uz.click.merchant.clickmerchant.App_MembersInjector;
import uz.click.merchant.clickmerchant.config.base.BaseActivity_MembersInjector;
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager;
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManagerImpl;
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManagerImpl_Factory;
import uz.click.merchant.clickmerchant.data.local.MerchantDatabase;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelperImpl;
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelperImpl_Factory;
import uz.click.merchant.clickmerchant.data.remote.ApiManager;
import uz.click.merchant.clickmerchant.data.remote.ApiManagerImpl;
import uz.click.merchant.clickmerchant.data.remote.ApiManagerImpl_Factory;
import uz.click.merchant.clickmerchant.views.login.LoginActivity;
import uz.click.merchant.clickmerchant.views.login.LoginContract;
import uz.click.merchant.clickmerchant.views.login.LoginFragment;
import uz.click.merchant.clickmerchant.views.login.LoginFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.login.LoginPresenter;
import uz.click.merchant.clickmerchant.views.login.di.LoginActivityModule_ContributeLoginFragment;
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity;
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.MainScreenContract;
import uz.click.merchant.clickmerchant.views.main.MainScreenPresenter;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeHomeFragment;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeInvoicesFragment;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeReportsFragment;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeServiceFragment;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeSettingsFragment;
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule_ContributeUsersFragment;
import uz.click.merchant.clickmerchant.views.main.home.HomeContract;
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment;
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.home.HomePresenter;
import uz.click.merchant.clickmerchant.views.main.home.HomePresenter_Factory;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesContract;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragment;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesPresenter;
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesPresenter_Factory;
import uz.click.merchant.clickmerchant.views.main.reports.ReportsContract;
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment;
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.reports.ReportsPresenter;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListContract;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.services.ServiceListPresenter;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsContract;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsPresenter;
import uz.click.merchant.clickmerchant.views.main.settings.SettingsPresenter_Factory;
import uz.click.merchant.clickmerchant.views.main.users.UsersContract;
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment;
import uz.click.merchant.clickmerchant.views.main.users.UsersFragmentModule_ContributeUsersFragment;
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.users.UsersPresenter;
import uz.click.merchant.clickmerchant.views.main.users.UsersPresenter_Factory;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListContract;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListPresenter;
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListPresenter_Factory;
import uz.click.merchant.clickmerchant.views.pass.ForgotContract;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule_ContributeCodeFragment;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule_ContributeCompanyFragment;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule_ContributePasswordFragment;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule_ContributePhoneFragment;
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity_MembersInjector;
import uz.click.merchant.clickmerchant.views.pass.ForgotPresenter;
import uz.click.merchant.clickmerchant.views.pass.code.CodeContract;
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment;
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.pass.code.CodePresenter;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyContract;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragment;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.pass.company.CompanyPresenter;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordContract;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragment;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.pass.password.PasswordPresenter;
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneContract;
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragment;
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.pass.phone.PhonePresenter;
import uz.click.merchant.clickmerchant.views.reg.RegisterActivity;
import uz.click.merchant.clickmerchant.views.reg.RegisterActivity_MembersInjector;
import uz.click.merchant.clickmerchant.views.reg.RegisterContract;
import uz.click.merchant.clickmerchant.views.reg.RegisterPresenter;
import uz.click.merchant.clickmerchant.views.reg.RegisterPresenter_Factory;
import uz.click.merchant.clickmerchant.views.reg.di.RegisterActivtyModule_ContributeFirstFragment;
import uz.click.merchant.clickmerchant.views.reg.di.RegisterActivtyModule_ContributeSecondFragment;
import uz.click.merchant.clickmerchant.views.reg.di.RegisterActivtyModule_ContributeThirdFragment;
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragment;
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragment;
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragment_MembersInjector;
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragment;
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity;
import uz.click.merchant.clickmerchant.views.splash.SplashActivity;

/**
 * Providers are retyped through raw casts in many places, for example a
 * Provider<PreferenceHelperImpl> used where a Provider<PreferenceHelper> is needed, and into the
 * map's Provider<AndroidInjector.Factory<?>> values. These unchecked and raw conversions are what
 * this annotation silences.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Wrapped in DoubleCheck, so the first get() builds the client through NetworkModule and every
  // later get() on this component returns that same client.
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  // Returns exactly the Application handed to the builder. It feeds both the preference helper and
  // the database module.
  private Provider<Application> applicationProvider;

  // Unscoped: each get() here would build a new PreferenceHelperImpl. Consumers read the memoized
  // provider below instead.
  private Provider<PreferenceHelperImpl> preferenceHelperImplProvider;

  // Memoized wrapper over preferenceHelperImplProvider. Every presenter in the graph that asks for
  // a PreferenceHelper receives the one instance built on first use.
  private Provider<PreferenceHelper> providePreferenceHelperProvider;

  // Unscoped factory that builds an ApiManagerImpl from the shared client and preference helper
  // providers.
  private Provider<ApiManagerImpl> apiManagerImplProvider;

  // The ApiManager shared by every activity and fragment presenter below. It is built on the first
  // get() and reused afterwards.
  private Provider<ApiManager> provideApiManagerProvider;

  // Memoized database from DatabaseModule. Nothing calls get() during initialize, so the database
  // is created lazily on first use, not when the component is built.
  private Provider<MerchantDatabase> provideDatabaseProvider;

  // Unscoped factory for LocalDatabaseManagerImpl over the memoized database provider.
  private Provider<LocalDatabaseManagerImpl> localDatabaseManagerImplProvider;

  // Single LocalDatabaseManager per root component, shared by every presenter that takes one.
  private Provider<LocalDatabaseManager> provideLocalDatabaseManagerProvider;

  // Each of these six activity-factory providers returns a new, stateless factory object on every
  // get(). Nothing is memoized, so each activity injection pays only for one small allocation.
  private Provider<ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent.Factory> registerActivitySubcomponentFactoryProvider;

  // Supplies the factory for ForgotPassActivity child components.
  private Provider<ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent.Factory> forgotPassActivitySubcomponentFactoryProvider;

  // Supplies the factory for LoginActivity child components.
  private Provider<ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  // Supplies the factory for SplashActivity child components.
  private Provider<ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  // Supplies the factory for MainScreenActivity child components.
  private Provider<ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent.Factory> mainScreenActivitySubcomponentFactoryProvider;

  // Supplies the factory for ScannerActivity child components.
  private Provider<ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent.Factory> scannerActivitySubcomponentFactoryProvider;

  // Private, so callers must go through builder(). That path guarantees a non-null Application
  // before initialize runs.
  private DaggerApplicationComponent(NetworkModule networkModuleParam,
      DatabaseModule databaseModuleParam, Application applicationParam) {
    // All provider fields are set here once and never reassigned, so the graph is fixed for the
    // component's lifetime.
    initialize(networkModuleParam, databaseModuleParam, applicationParam);
  }

  // Callers must call application(...) before build(), or build() throws.
  public static ApplicationComponent.Builder builder() {
    return new DaggerApplicationComponent.Builder();
  }

  // Builds a new immutable map on every call, keyed by activity class with the six factory
  // providers as values. The size hint of 6 only presizes the builder. Adding an activity needs
  // another put here, and in every child map that repeats these six entries.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(6).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The second argument is the string-keyed factory map, left empty, so lookups rely only on the
    // class-keyed map. Each call yields a new injector over a freshly built map.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Order matters for the last nine assignments. Each Factory.create call captures the provider
  // objects passed at that moment, so a provider must be set before anything that uses it. For
  // example, apiManagerImplProvider needs provideOkHttpClientProvider and
  // providePreferenceHelperProvider already assigned, or it would hold null and fail on its first
  // get(). The six anonymous providers refer only to inner classes and could sit anywhere.
  private void initialize(final NetworkModule networkModuleParam,
      final DatabaseModule databaseModuleParam, final Application applicationParam) {
    // Each get() returns a new RegisterActivitySubcomponentFactory bound to this root component,
    // so child graphs can reach the root singletons.
    this.registerActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent.Factory get(
          ) {
        return new RegisterActivitySubcomponentFactory();
      }
    };
    this.forgotPassActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent.Factory get(
          ) {
        return new ForgotPassActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent.Factory get(
          ) {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.mainScreenActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent.Factory get(
          ) {
        return new MainScreenActivitySubcomponentFactory();
      }
    };
    this.scannerActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent.Factory get(
          ) {
        return new ScannerActivitySubcomponentFactory();
      }
    };
    // The module method runs at most once per component, because DoubleCheck memoizes its result.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClient$app_releaseFactory.create(networkModuleParam));
    // Wraps the given Application so it can be passed wherever a Provider<Application> is
    // required.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The preference helper needs only the Application, so it can be created right after
    // applicationProvider.
    this.preferenceHelperImplProvider = PreferenceHelperImpl_Factory.create(applicationProvider);
    // The raw cast retypes the implementation provider so consumers see the PreferenceHelper
    // interface. DoubleCheck makes it one instance.
    this.providePreferenceHelperProvider = DoubleCheck.provider((Provider) preferenceHelperImplProvider);
    // Captures the memoized client and preference providers. Any ApiManagerImpl built therefore
    // reuses the same client and helper instead of building new ones.
    this.apiManagerImplProvider = ApiManagerImpl_Factory.create(provideOkHttpClientProvider, providePreferenceHelperProvider);
    // Only this memoized wrapper is handed to presenters, so one ApiManager serves the whole app.
    this.provideApiManagerProvider = DoubleCheck.provider((Provider) apiManagerImplProvider);
    // The database factory takes both the module and the Application. DoubleCheck keeps it to a
    // single database object.
    this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabase$app_releaseFactory.create(databaseModuleParam, applicationProvider));
    // Must follow provideDatabaseProvider, whose provider object this factory captures.
    this.localDatabaseManagerImplProvider = LocalDatabaseManagerImpl_Factory.create(provideDatabaseProvider);
    // Consumers receive the LocalDatabaseManager interface, backed by one memoized implementation.
    this.provideLocalDatabaseManagerProvider = DoubleCheck.provider((Provider) localDatabaseManagerImplProvider);
  }

  // Each call installs a new activity injector on the App. A second call replaces the first
  // injector, but it still draws on the same root singletons.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private App injectApp(App instance) {
    // The App gets a dispatching injector over the six activity classes. When asked to inject one
    // of those activities, it looks up the activity's class, obtains the matching factory, creates
    // a child component and runs its inject method.
    App_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  // Collects the Application, the only caller-supplied input. Both modules are created inside
  // build().
  private static final class Builder implements ApplicationComponent.Builder {
    private Application application;

    @Override
    public DaggerApplicationComponent.Builder application(Application application) {
      // Rejects null at once with a NullPointerException, so the failure points at this call
      // rather than at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException if application(...) was never called, which protects the
      // InstanceFactory in initialize.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Both modules are default instances, since the builder offers no way to supply them.
      return new DaggerApplicationComponent(new NetworkModule(), new DatabaseModule(), application);
    }
  }

  // Rejects a null activity. Every create call yields a new child component, so each
  // RegisterActivity instance gets its own view and presenter holders.
  private final class RegisterActivitySubcomponentFactory implements ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent create(
        RegisterActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegisterActivitySubcomponentImpl(arg0);
    }
  }

  // Child graph for one RegisterActivity. It owns a single RegisterPresenter that the activity and
  // SecondFragment both receive.
  private final class RegisterActivitySubcomponentImpl implements ActivityBuilder_ContributeRegisterActivity$app_release.RegisterActivitySubcomponent {
    /**
     * Returns the very activity this child component was created for.
     */
    private Provider<RegisterActivity> activityProvider;

    /**
     * The same activity, seen through the RegisterContract.View interface.
     */
    private Provider<RegisterContract.View> provideViewProvider;

    /**
     * Fragment factory providers: each get() returns a new stateless factory for that fragment
     * class.
     */
    private Provider<RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent.Factory> firstFragmentSubcomponentFactoryProvider;

    private Provider<RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent.Factory> secondFragmentSubcomponentFactoryProvider;

    private Provider<RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent.Factory> thirdFragmentSubcomponentFactoryProvider;

    /**
     * Unscoped: would build a new RegisterPresenter per get(). Consumers use the memoized provider
     * below.
     */
    private Provider<RegisterPresenter> registerPresenterProvider;

    /**
     * Memoized per child component; the source of the presenter shared between the activity and
     * SecondFragment.
     */
    private Provider<RegisterContract.Presenter> providePresenterProvider;

    /**
     * The activity reference is kept only inside activityProvider, set in initialize.
     */
    private RegisterActivitySubcomponentImpl(RegisterActivity arg0Param) {

      initialize(arg0Param);

    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Nine entries: the six root activity entries, read from the enclosing
      // DaggerApplicationComponent, plus the three registration fragments. A fragment whose class
      // is missing here has no factory in the resulting injector.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(9).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).put(FirstFragment.class, (Provider) firstFragmentSubcomponentFactoryProvider).put(SecondFragment.class, (Provider) secondFragmentSubcomponentFactoryProvider).put(ThirdFragment.class, (Provider) thirdFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A new fragment injector and map on each call. injectRegisterActivity calls it once per
      // injection.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * The fragment factory providers come first, then view, then presenter.
     * RegisterPresenter_Factory.create captures provideViewProvider, so the view must be assigned
     * before it.
     */
    private void initialize(final RegisterActivity arg0Param) {
      this.firstFragmentSubcomponentFactoryProvider = new Provider<RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent.Factory>() {
        @Override
        public RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent.Factory get(
            ) {
          return new FirstFragmentSubcomponentFactory();
        }
      };
      this.secondFragmentSubcomponentFactoryProvider = new Provider<RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent.Factory>() {
        @Override
        public RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent.Factory get(
            ) {
          return new SecondFragmentSubcomponentFactory();
        }
      };
      this.thirdFragmentSubcomponentFactoryProvider = new Provider<RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent.Factory>() {
        @Override
        public RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent.Factory get(
            ) {
          return new ThirdFragmentSubcomponentFactory();
        }
      };
      this.activityProvider = InstanceFactory.create(arg0Param);
      // The activity itself is the view. Wrapping the instance provider in DoubleCheck still hands
      // back that same object.
      this.provideViewProvider = DoubleCheck.provider((Provider) activityProvider);
      // Takes the root's shared API manager provider. The presenter is not built until its first
      // get().
      this.registerPresenterProvider = RegisterPresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.provideApiManagerProvider);
      // Memoized here, so injectRegisterActivity and SecondFragment's injection read the same
      // presenter object.
      this.providePresenterProvider = DoubleCheck.provider((Provider) registerPresenterProvider);
    }

    @Override
    public void inject(RegisterActivity arg0) {
      injectRegisterActivity(arg0);
    }

    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      // The fragment injector and the presenter are set independently of each other. The
      // activity's fragments are injected through the first.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The first get() builds the RegisterPresenter with this activity as view and the shared
      // ApiManager. Later calls return it unchanged.
      RegisterActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment. Each create call yields a new, stateless child component.
     */
    private final class FirstFragmentSubcomponentFactory implements RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent.Factory {
      @Override
      public RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent create(
          FirstFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new FirstFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Same pattern for SecondFragment.
     */
    private final class SecondFragmentSubcomponentFactory implements RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent.Factory {
      @Override
      public RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent create(
          SecondFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SecondFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Same pattern for ThirdFragment.
     */
    private final class ThirdFragmentSubcomponentFactory implements RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent.Factory {
      @Override
      public RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent create(
          ThirdFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ThirdFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * The constructor ignores the fragment and inject sets nothing. The map entry still lets the
     * activity's fragment injector accept a FirstFragment without finding a missing factory.
     */
    private final class FirstFragmentSubcomponentImpl implements RegisterActivtyModule_ContributeFirstFragment.FirstFragmentSubcomponent {
      private FirstFragmentSubcomponentImpl(FirstFragment arg0Param) {

      }

      @Override
      public void inject(FirstFragment arg0) {
      }
    }

    /**
     * Holds nothing of its own and reads the presenter from the enclosing activity child
     * component.
     */
    private final class SecondFragmentSubcomponentImpl implements RegisterActivtyModule_ContributeSecondFragment.SecondFragmentSubcomponent {
      private SecondFragmentSubcomponentImpl(SecondFragment arg0Param) {

      }

      @Override
      public void inject(SecondFragment arg0) {
        injectSecondFragment(arg0);
      }

      private SecondFragment injectSecondFragment(SecondFragment instance) {
        // Reaches into the enclosing RegisterActivitySubcomponentImpl. SecondFragment therefore
        // gets the exact presenter object the RegisterActivity holds, not a new one.
        SecondFragment_MembersInjector.injectPresenterSecond(instance, RegisterActivitySubcomponentImpl.this.providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Like the FirstFragment child component, it ignores its fragment and injects nothing; it
     * exists so ThirdFragment has a map entry.
     */
    private final class ThirdFragmentSubcomponentImpl implements RegisterActivtyModule_ContributeThirdFragment.ThirdFragmentSubcomponent {
      private ThirdFragmentSubcomponentImpl(ThirdFragment arg0Param) {

      }

      @Override
      public void inject(ThirdFragment arg0) {
      }
    }
  }

  // Rejects a null activity and returns a new child component per ForgotPassActivity.
  private final class ForgotPassActivitySubcomponentFactory implements ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent create(
        ForgotPassActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForgotPassActivitySubcomponentImpl(arg0);
    }
  }

  // Child graph for one ForgotPassActivity. Its four fragments each build their own presenter and
  // share only the root singletons with it.
  private final class ForgotPassActivitySubcomponentImpl implements ActivityBuilder_ContributeForgotPassActivity$app_release.ForgotPassActivitySubcomponent {
    private Provider<ForgotPassActivity> activityProvider;

    /**
     * The activity seen as ForgotContract.View; memoized, though it always returns the same
     * activity anyway.
     */
    private Provider<ForgotContract.View> provideViewProvider;

    /**
     * Providers of new factories for the four password-recovery fragment classes.
     */
    private Provider<ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent.Factory> codeFragmentSubcomponentFactoryProvider;

    private Provider<ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent.Factory> companyFragmentSubcomponentFactoryProvider;

    private Provider<ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent.Factory> passwordFragmentSubcomponentFactoryProvider;

    private Provider<ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent.Factory> phoneFragmentSubcomponentFactoryProvider;

    private ForgotPassActivitySubcomponentImpl(ForgotPassActivity arg0Param) {

      initialize(arg0Param);

    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Ten entries: the six root activities plus CodeFragment, CompanyFragment, PasswordFragment
      // and PhoneFragment.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(10).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).put(CodeFragment.class, (Provider) codeFragmentSubcomponentFactoryProvider).put(CompanyFragment.class, (Provider) companyFragmentSubcomponentFactoryProvider).put(PasswordFragment.class, (Provider) passwordFragmentSubcomponentFactoryProvider).put(PhoneFragment.class, (Provider) phoneFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Not memoized: each call builds a fresh ForgotPresenter whose only input is the activity as
     * view. No API manager or preferences are passed.
     */
    private ForgotPresenter getForgotPresenter() {
      return new ForgotPresenter(provideViewProvider.get());
    }

    /**
     * Only the view provider depends on the activity. The four fragment factory providers
     * reference nothing, so their position is free.
     */
    private void initialize(final ForgotPassActivity arg0Param) {
      this.codeFragmentSubcomponentFactoryProvider = new Provider<ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent.Factory>() {
        @Override
        public ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent.Factory get(
            ) {
          return new CodeFragmentSubcomponentFactory();
        }
      };
      this.companyFragmentSubcomponentFactoryProvider = new Provider<ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent.Factory>() {
        @Override
        public ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent.Factory get(
            ) {
          return new CompanyFragmentSubcomponentFactory();
        }
      };
      this.passwordFragmentSubcomponentFactoryProvider = new Provider<ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent.Factory>() {
        @Override
        public ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent.Factory get(
            ) {
          return new PasswordFragmentSubcomponentFactory();
        }
      };
      this.phoneFragmentSubcomponentFactoryProvider = new Provider<ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent.Factory>() {
        @Override
        public ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent.Factory get(
            ) {
          return new PhoneFragmentSubcomponentFactory();
        }
      };
      this.activityProvider = InstanceFactory.create(arg0Param);
      this.provideViewProvider = DoubleCheck.provider((Provider) activityProvider);
    }

    @Override
    public void inject(ForgotPassActivity arg0) {
      injectForgotPassActivity(arg0);
    }

    private ForgotPassActivity injectForgotPassActivity(ForgotPassActivity instance) {
      // Gives the activity a fragment injector that covers its four fragments.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Gets a freshly built presenter. The fragments never see this presenter, because each
      // builds its own.
      ForgotPassActivity_MembersInjector.injectPresenter(instance, getForgotPresenter());
      return instance;
    }

    /**
     * Each of these four factories rejects a null fragment and returns a new child component for
     * it.
     */
    private final class PhoneFragmentSubcomponentFactory implements ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent.Factory {
      @Override
      public ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent create(
          PhoneFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PhoneFragmentSubcomponentImpl(arg0);
      }
    }

    private final class PasswordFragmentSubcomponentFactory implements ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent.Factory {
      @Override
      public ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent create(
          PasswordFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PasswordFragmentSubcomponentImpl(arg0);
      }
    }

    private final class CompanyFragmentSubcomponentFactory implements ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent.Factory {
      @Override
      public ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent create(
          CompanyFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CompanyFragmentSubcomponentImpl(arg0);
      }
    }

    private final class CodeFragmentSubcomponentFactory implements ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent.Factory {
      @Override
      public ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent create(
          CodeFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CodeFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Child graph for one CodeFragment: the fragment as view plus the root ApiManager.
     */
    private final class CodeFragmentSubcomponentImpl implements ForgotPassActivityModule_ContributeCodeFragment.CodeFragmentSubcomponent {
      private Provider<CodeContract.View> provideViewProvider;

      private Provider<CodeFragment> fragmentProvider;

      private CodeFragmentSubcomponentImpl(CodeFragment arg0Param) {

        initialize(arg0Param);

      }

      private CodePresenter getCodePresenter() {
        // A new CodePresenter per call, built from this fragment and the shared ApiManager. It is
        // separate from the activity's ForgotPresenter.
        return new CodePresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get());
      }

      /**
       * The view provider must wrap the fragment before getCodePresenter runs, which inject
       * guarantees, since initialize runs in the constructor.
       */
      private void initialize(final CodeFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(CodeFragment arg0) {
        injectCodeFragment(arg0);
      }

      private CodeFragment injectCodeFragment(CodeFragment instance) {
        // inject sets exactly one field, the presenter.
        CodeFragment_MembersInjector.injectPresenter(instance, getCodePresenter());
        return instance;
      }
    }

    /**
     * Child graph for one CompanyFragment, built the same way as CodeFragment's.
     */
    private final class CompanyFragmentSubcomponentImpl implements ForgotPassActivityModule_ContributeCompanyFragment.CompanyFragmentSubcomponent {
      private Provider<CompanyContract.View> provideViewProvider;

      private Provider<CompanyFragment> fragmentProvider;

      private CompanyFragmentSubcomponentImpl(CompanyFragment arg0Param) {

        initialize(arg0Param);

      }

      private CompanyPresenter getCompanyPresenter() {
        // A new CompanyPresenter per call, taking the fragment as view and the shared ApiManager.
        return new CompanyPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get());
      }

      private void initialize(final CompanyFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(CompanyFragment arg0) {
        injectCompanyFragment(arg0);
      }

      private CompanyFragment injectCompanyFragment(CompanyFragment instance) {
        CompanyFragment_MembersInjector.injectPresenter(instance, getCompanyPresenter());
        return instance;
      }
    }

    /**
     * Child graph for one PasswordFragment, built the same way.
     */
    private final class PasswordFragmentSubcomponentImpl implements ForgotPassActivityModule_ContributePasswordFragment.PasswordFragmentSubcomponent {
      private Provider<PasswordContract.View> provideViewProvider;

      private Provider<PasswordFragment> fragmentProvider;

      private PasswordFragmentSubcomponentImpl(PasswordFragment arg0Param) {

        initialize(arg0Param);

      }

      private PasswordPresenter getPasswordPresenter() {
        // A new PasswordPresenter per call, from the fragment and the shared ApiManager.
        return new PasswordPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get());
      }

      private void initialize(final PasswordFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(PasswordFragment arg0) {
        injectPasswordFragment(arg0);
      }

      private PasswordFragment injectPasswordFragment(PasswordFragment instance) {
        PasswordFragment_MembersInjector.injectPresenter(instance, getPasswordPresenter());
        return instance;
      }
    }

    /**
     * Child graph for one PhoneFragment, built the same way.
     */
    private final class PhoneFragmentSubcomponentImpl implements ForgotPassActivityModule_ContributePhoneFragment.PhoneFragmentSubcomponent {
      private Provider<PhoneContract.View> provideViewProvider;

      private Provider<PhoneFragment> fragmentProvider;

      private PhoneFragmentSubcomponentImpl(PhoneFragment arg0Param) {

        initialize(arg0Param);

      }

      private PhonePresenter getPhonePresenter() {
        // A new PhonePresenter per call, from the fragment and the shared ApiManager.
        return new PhonePresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get());
      }

      private void initialize(final PhoneFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(PhoneFragment arg0) {
        injectPhoneFragment(arg0);
      }

      private PhoneFragment injectPhoneFragment(PhoneFragment instance) {
        PhoneFragment_MembersInjector.injectPresenter(instance, getPhonePresenter());
        return instance;
      }
    }
  }

  // Rejects a null activity and returns a new child component per LoginActivity.
  private final class LoginActivitySubcomponentFactory implements ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent create(
        LoginActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginActivitySubcomponentImpl(arg0);
    }
  }

  // Child graph for one LoginActivity. The activity receives only a fragment injector; its single
  // fragment holds the presenter.
  private final class LoginActivitySubcomponentImpl implements ActivityBuilder_ContributeLoginActivity$app_release.LoginActivitySubcomponent {
    private Provider<LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

    private LoginActivitySubcomponentImpl(LoginActivity arg0Param) {

      initialize(arg0Param);

    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Seven entries: the six root activities plus LoginFragment.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(7).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Only the fragment factory provider is set. The LoginActivity argument is not stored
     * anywhere.
     */
    private void initialize(final LoginActivity arg0Param) {
      this.loginFragmentSubcomponentFactoryProvider = new Provider<LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory>() {
        @Override
        public LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory get(
            ) {
          return new LoginFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      // LoginActivity gets no presenter here, only the injector that lets LoginFragment be filled.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class LoginFragmentSubcomponentFactory implements LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory {
      @Override
      public LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent create(
          LoginFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LoginFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Child graph for one LoginFragment, whose presenter draws on all three root service
     * singletons.
     */
    private final class LoginFragmentSubcomponentImpl implements LoginActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent {
      private Provider<LoginContract.View> provideViewProvider;

      private Provider<LoginFragment> fragmentProvider;

      private LoginFragmentSubcomponentImpl(LoginFragment arg0Param) {

        initialize(arg0Param);

      }

      private LoginPresenter getLoginPresenter() {
        // A new LoginPresenter per call. Its arguments are the fragment as view, then ApiManager,
        // PreferenceHelper and LocalDatabaseManager, all shared root instances, in the order the
        // constructor takes them.
        return new LoginPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get(), DaggerApplicationComponent.this.providePreferenceHelperProvider.get(), DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider.get());
      }

      private void initialize(final LoginFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(LoginFragment arg0) {
        injectLoginFragment(arg0);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragment_MembersInjector.injectPresenter(instance, getLoginPresenter());
        return instance;
      }
    }
  }

  // Rejects a null activity and returns a new child component per SplashActivity.
  private final class SplashActivitySubcomponentFactory implements ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent create(
        SplashActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashActivitySubcomponentImpl(arg0);
    }
  }

  // Keeps no fields, and its constructor ignores the activity.
  private final class SplashActivitySubcomponentImpl implements ActivityBuilder_ContributeSplashActivity$app_release.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity arg0Param) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // This class declares no map method of its own, so the call resolves to the root component's
      // six-activity map. The resulting fragment injector holds no fragment classes.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // The only field set on a SplashActivity is this fragment injector.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  // Rejects a null activity and returns a new child component per MainScreenActivity.
  private final class MainScreenActivitySubcomponentFactory implements ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent create(
        MainScreenActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainScreenActivitySubcomponentImpl(arg0);
    }
  }

  // Child graph for one MainScreenActivity. Its six fragment factories are visible to the nested
  // UsersFragment graph as well.
  private final class MainScreenActivitySubcomponentImpl implements ActivityBuilder_ContributeMainScreenActivity$app_release.MainScreenActivitySubcomponent {
    private Provider<MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent.Factory> serviceListFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent.Factory> reportsFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent.Factory> invoicesFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent.Factory> usersFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    /**
     * Holds the activity so that provideViewProvider can return it as MainScreenContract.View.
     */
    private Provider<MainScreenActivity> activityProvider;

    private Provider<MainScreenContract.View> provideViewProvider;

    private MainScreenActivitySubcomponentImpl(MainScreenActivity arg0Param) {

      initialize(arg0Param);

    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Twelve entries: the six root activities plus the six main-screen fragments.
      // UserListFragment is absent and is handled by UsersFragment's own injector.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(12).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider).put(ServiceListFragment.class, (Provider) serviceListFragmentSubcomponentFactoryProvider).put(ReportsFragment.class, (Provider) reportsFragmentSubcomponentFactoryProvider).put(InvoicesFragment.class, (Provider) invoicesFragmentSubcomponentFactoryProvider).put(UsersFragment.class, (Provider) usersFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    private MainScreenPresenter getMainScreenPresenter() {
      // A new MainScreenPresenter per call. Its arguments are view, PreferenceHelper, ApiManager
      // and LocalDatabaseManager, in that order, all root singletons apart from the view.
      return new MainScreenPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.providePreferenceHelperProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get(), DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider.get());
    }

    /**
     * The six fragment factory providers reference only inner classes. The view provider depends
     * on the activity argument.
     */
    private void initialize(final MainScreenActivity arg0Param) {
      this.homeFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory get(
            ) {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.serviceListFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent.Factory get(
            ) {
          return new ServiceListFragmentSubcomponentFactory();
        }
      };
      this.reportsFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent.Factory get(
            ) {
          return new ReportsFragmentSubcomponentFactory();
        }
      };
      this.invoicesFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent.Factory get(
            ) {
          return new InvoicesFragmentSubcomponentFactory();
        }
      };
      this.usersFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent.Factory get(
            ) {
          return new UsersFragmentSubcomponentFactory();
        }
      };
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory get(
            ) {
          return new SettingsFragmentSubcomponentFactory();
        }
      };
      this.activityProvider = InstanceFactory.create(arg0Param);
      this.provideViewProvider = DoubleCheck.provider((Provider) activityProvider);
    }

    @Override
    public void inject(MainScreenActivity arg0) {
      injectMainScreenActivity(arg0);
    }

    private MainScreenActivity injectMainScreenActivity(MainScreenActivity instance) {
      // Gives the activity a fragment injector covering its six fragments.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The presenter is built fresh here and is not shared with any of the fragments.
      MainScreenActivity_MembersInjector.injectPresenter(instance, getMainScreenPresenter());
      return instance;
    }

    /**
     * Each of these six fragment factories rejects a null fragment and returns a new child
     * component bound to this activity's child graph.
     */
    private final class HomeFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new HomeFragmentSubcomponentImpl(arg0);
      }
    }

    private final class ServiceListFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent create(
          ServiceListFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ServiceListFragmentSubcomponentImpl(arg0);
      }
    }

    private final class ReportsFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent create(
          ReportsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ReportsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class InvoicesFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent create(
          InvoicesFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new InvoicesFragmentSubcomponentImpl(arg0);
      }
    }

    private final class UsersFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent create(
          UsersFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new UsersFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SettingsFragmentSubcomponentFactory implements MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SettingsFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Child graph for one HomeFragment, holding a presenter memoized for its lifetime.
     */
    private final class HomeFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private Provider<HomeContract.View> provideViewProvider;

      private Provider<HomeFragment> fragmentProvider;

      private Provider<HomePresenter> homePresenterProvider;

      private Provider<HomeContract.Presenter> providePresenterProvider;

      private HomeFragmentSubcomponentImpl(HomeFragment arg0Param) {

        initialize(arg0Param);

      }

      private void initialize(final HomeFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
        // HomePresenter_Factory receives providers, not instances. The root singletons are fetched
        // only when the presenter is first built.
        this.homePresenterProvider = HomePresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.provideApiManagerProvider, DaggerApplicationComponent.this.providePreferenceHelperProvider, DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider);
        // Memoized: repeated get() calls within this child component return one HomePresenter.
        this.providePresenterProvider = DoubleCheck.provider((Provider) homePresenterProvider);
      }

      @Override
      public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Injecting the same HomeFragment twice through this child component would hand it the
        // same presenter.
        HomeFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Child graph for one ServiceListFragment, with an unmemoized presenter.
     */
    private final class ServiceListFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeServiceFragment.ServiceListFragmentSubcomponent {
      private Provider<ServiceListContract.View> provideViewProvider;

      private Provider<ServiceListFragment> fragmentProvider;

      private ServiceListFragmentSubcomponentImpl(ServiceListFragment arg0Param) {

        initialize(arg0Param);

      }

      private ServiceListPresenter getServiceListPresenter() {
        // A new ServiceListPresenter per call. Note its argument order: view,
        // LocalDatabaseManager, ApiManager, PreferenceHelper. That order differs from the other
        // presenters, and each constructor fixes its own.
        return new ServiceListPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get(), DaggerApplicationComponent.this.providePreferenceHelperProvider.get());
      }

      private void initialize(final ServiceListFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(ServiceListFragment arg0) {
        injectServiceListFragment(arg0);
      }

      private ServiceListFragment injectServiceListFragment(ServiceListFragment instance) {
        ServiceListFragment_MembersInjector.injectPresenter(instance, getServiceListPresenter());
        return instance;
      }
    }

    /**
     * Child graph for one ReportsFragment, with an unmemoized presenter.
     */
    private final class ReportsFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeReportsFragment.ReportsFragmentSubcomponent {
      private Provider<ReportsContract.View> provideViewProvider;

      private Provider<ReportsFragment> fragmentProvider;

      private ReportsFragmentSubcomponentImpl(ReportsFragment arg0Param) {

        initialize(arg0Param);

      }

      private ReportsPresenter getReportsPresenter() {
        // A new ReportsPresenter per call. Its arguments are view, ApiManager,
        // LocalDatabaseManager and PreferenceHelper.
        return new ReportsPresenter(provideViewProvider.get(), DaggerApplicationComponent.this.provideApiManagerProvider.get(), DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider.get(), DaggerApplicationComponent.this.providePreferenceHelperProvider.get());
      }

      private void initialize(final ReportsFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      }

      @Override
      public void inject(ReportsFragment arg0) {
        injectReportsFragment(arg0);
      }

      private ReportsFragment injectReportsFragment(ReportsFragment instance) {
        ReportsFragment_MembersInjector.injectPresenter(instance, getReportsPresenter());
        return instance;
      }
    }

    /**
     * Child graph for one InvoicesFragment, whose presenter is memoized.
     */
    private final class InvoicesFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeInvoicesFragment.InvoicesFragmentSubcomponent {
      private Provider<InvoicesContract.View> provideViewProvider;

      private Provider<InvoicesFragment> fragmentProvider;

      private Provider<InvoicesPresenter> invoicesPresenterProvider;

      private Provider<InvoicesContract.Presenter> providePresenterProvider;

      private InvoicesFragmentSubcomponentImpl(InvoicesFragment arg0Param) {

        initialize(arg0Param);

      }

      private void initialize(final InvoicesFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
        // Captures the view provider and the three root providers, ordered as
        // LocalDatabaseManager, PreferenceHelper, ApiManager. The view provider must be assigned
        // first.
        this.invoicesPresenterProvider = InvoicesPresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider, DaggerApplicationComponent.this.providePreferenceHelperProvider, DaggerApplicationComponent.this.provideApiManagerProvider);
        this.providePresenterProvider = DoubleCheck.provider((Provider) invoicesPresenterProvider);
      }

      @Override
      public void inject(InvoicesFragment arg0) {
        injectInvoicesFragment(arg0);
      }

      private InvoicesFragment injectInvoicesFragment(InvoicesFragment instance) {
        // The first get() builds the InvoicesPresenter, and later gets in this child component
        // reuse it.
        InvoicesFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Child graph for one UsersFragment. It acts as a parent itself, giving the fragment an
     * injector for a nested UserListFragment.
     */
    private final class UsersFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeUsersFragment.UsersFragmentSubcomponent {
      private Provider<UsersContract.View> provideViewProvider;

      private Provider<UsersFragment> fragmentProvider;

      /**
       * Returns a new UserListFragment factory on each get().
       */
      private Provider<UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent.Factory> userListFragmentSubcomponentFactoryProvider;

      private Provider<UsersPresenter> usersPresenterProvider;

      /**
       * Memoized UsersPresenter, one per UsersFragment child component.
       */
      private Provider<UsersContract.Presenter> providePresenterProvider;

      private UsersFragmentSubcomponentImpl(UsersFragment arg0Param) {

        initialize(arg0Param);

      }

      private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
          ) {
        // Thirteen entries: the six root activities, the six main-screen fragments reached through
        // MainScreenActivitySubcomponentImpl.this, and UserListFragment. This is a superset of the
        // activity's map, so the nested injector can also serve those fragment classes.
        return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(13).put(RegisterActivity.class, (Provider) registerActivitySubcomponentFactoryProvider).put(ForgotPassActivity.class, (Provider) forgotPassActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ScannerActivity.class, (Provider) scannerActivitySubcomponentFactoryProvider).put(HomeFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.homeFragmentSubcomponentFactoryProvider).put(ServiceListFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.serviceListFragmentSubcomponentFactoryProvider).put(ReportsFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.reportsFragmentSubcomponentFactoryProvider).put(InvoicesFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.invoicesFragmentSubcomponentFactoryProvider).put(UsersFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.usersFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) MainScreenActivitySubcomponentImpl.this.settingsFragmentSubcomponentFactoryProvider).put(UserListFragment.class, (Provider) userListFragmentSubcomponentFactoryProvider).build();
      }

      private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
        // A new injector per call. injectUsersFragment calls it once per injection.
        return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
      }

      /**
       * The user-list factory provider references nothing, while the presenter factory needs
       * provideViewProvider assigned just before it.
       */
      private void initialize(final UsersFragment arg0Param) {
        this.userListFragmentSubcomponentFactoryProvider = new Provider<UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent.Factory>() {
          @Override
          public UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent.Factory get() {
            return new UserListFragmentSubcomponentFactory();
          }
        };
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
        // Root providers are passed in the order ApiManager, LocalDatabaseManager,
        // PreferenceHelper.
        this.usersPresenterProvider = UsersPresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.provideApiManagerProvider, DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider, DaggerApplicationComponent.this.providePreferenceHelperProvider);
        this.providePresenterProvider = DoubleCheck.provider((Provider) usersPresenterProvider);
      }

      @Override
      public void inject(UsersFragment arg0) {
        injectUsersFragment(arg0);
      }

      private UsersFragment injectUsersFragment(UsersFragment instance) {
        // UsersFragment receives its own fragment injector. A UserListFragment injected through it
        // is built by this child graph rather than the activity's.
        UsersFragment_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        // Set independently of the fragment injector; the first get() builds the presenter.
        UsersFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
        return instance;
      }

      /**
       * Rejects a null fragment and returns a new child component per UserListFragment.
       */
      private final class UserListFragmentSubcomponentFactory implements UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent.Factory {
        @Override
        public UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent create(UserListFragment arg0) {
          Preconditions.checkNotNull(arg0);
          return new UserListFragmentSubcomponentImpl(arg0);
        }
      }

      /**
       * Child graph for one UserListFragment. It gets its own memoized presenter and nothing from
       * the UsersPresenter above.
       */
      private final class UserListFragmentSubcomponentImpl implements UsersFragmentModule_ContributeUsersFragment.UserListFragmentSubcomponent {
        private Provider<UserListContract.View> provideViewProvider;

        private Provider<UserListFragment> fragmentProvider;

        private Provider<UserListPresenter> userListPresenterProvider;

        private Provider<UserListContract.Presenter> providePresenterProvider;

        private UserListFragmentSubcomponentImpl(UserListFragment arg0Param) {

          initialize(arg0Param);

        }

        private void initialize(final UserListFragment arg0Param) {
          this.fragmentProvider = InstanceFactory.create(arg0Param);
          this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
          // Root providers are ordered PreferenceHelper, LocalDatabaseManager, ApiManager for this
          // presenter's factory.
          this.userListPresenterProvider = UserListPresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.providePreferenceHelperProvider, DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider, DaggerApplicationComponent.this.provideApiManagerProvider);
          this.providePresenterProvider = DoubleCheck.provider((Provider) userListPresenterProvider);
        }

        @Override
        public void inject(UserListFragment arg0) {
          injectUserListFragment(arg0);
        }

        private UserListFragment injectUserListFragment(UserListFragment instance) {
          // Sets only the presenter. UserListFragment gets no fragment injector of its own.
          UserListFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
          return instance;
        }
      }
    }

    /**
     * Child graph for one SettingsFragment. Its presenter uses only the view and the
     * LocalDatabaseManager.
     */
    private final class SettingsFragmentSubcomponentImpl implements MainScreenActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent {
      private Provider<SettingsContract.View> provideViewProvider;

      private Provider<SettingsFragment> fragmentProvider;

      private Provider<SettingsPresenter> settingsPresenterProvider;

      private Provider<SettingsContract.Presenter> providePresenterProvider;

      private SettingsFragmentSubcomponentImpl(SettingsFragment arg0Param) {

        initialize(arg0Param);

      }

      private void initialize(final SettingsFragment arg0Param) {
        this.fragmentProvider = InstanceFactory.create(arg0Param);
        this.provideViewProvider = DoubleCheck.provider((Provider) fragmentProvider);
        // Only the LocalDatabaseManager provider is captured. No API manager or preferences reach
        // the settings presenter.
        this.settingsPresenterProvider = SettingsPresenter_Factory.create(provideViewProvider, DaggerApplicationComponent.this.provideLocalDatabaseManagerProvider);
        this.providePresenterProvider = DoubleCheck.provider((Provider) settingsPresenterProvider);
      }

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // The first get() builds the SettingsPresenter, and it is reused within this child
        // component.
        SettingsFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }
  }

  // Rejects a null activity and returns a new child component per ScannerActivity.
  private final class ScannerActivitySubcomponentFactory implements ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent create(
        ScannerActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ScannerActivitySubcomponentImpl(arg0);
    }
  }

  // Like the Splash child component, it keeps no fields and ignores the activity it is given.
  private final class ScannerActivitySubcomponentImpl implements ActivityBuilder_ContributeScannerActivity$app_release.ScannerActivitySubcomponent {
    private ScannerActivitySubcomponentImpl(ScannerActivity arg0Param) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // With no map method of its own, this resolves to the root component's six-activity map, so
      // no fragment classes are registered for the scanner.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(ScannerActivity arg0) {
      injectScannerActivity(arg0);
    }

    private ScannerActivity injectScannerActivity(ScannerActivity instance) {
      // A ScannerActivity receives only this fragment injector and no presenter.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }
}
