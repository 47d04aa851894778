/*
 * Dagger implementation of ActivityRecognitionPreferencesActivityComponent. initialize turns each
 * ApplicationComponent getter it needs into a provider, makes one cached AdProvider from AdModule,
 * and combines them into the members injector that inject applies to the activity.
 * getPreferenceManager serves the fragment component. Builder supplies the required
 * ApplicationComponent and an AdModule, which defaults to a new instance.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityRecognitionPreferencesActivityComponent implements ActivityRecognitionPreferencesActivityComponent {
  private MembersInjector<ActivityRecognitionPreferencesActivity> activityRecognitionPreferencesActivityMembersInjector;
  /**
   * Also backs getPreferenceManager, the one member the fragment dependencies interface needs; the
   * activity's injector does not use it.
   */
  private Provider<PreferenceManager> getPreferenceManagerProvider;
  private Provider<Bus> getEventBusProvider;
  private Provider<Analytics> getAnalyticsProvider;
  private Provider<AdProvider> provideAdProvider;
  private Provider<BillingHelper> getBillingHelperProvider;
  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Private, so instances come only from Builder.build, after its checks.
   */
  private DaggerActivityRecognitionPreferencesActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Each Factory calls its ApplicationComponent getter on every get and caches nothing;
    // checkNotNull turns a null result into a NullPointerException with this message.
    this.getPreferenceManagerProvider = new Factory<PreferenceManager>() {
      // Captured when initialize runs, which build guarantees is non-null.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public PreferenceManager get() {    
        return Preconditions.checkNotNull(
            applicationComponent.getPreferenceManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getEventBusProvider = new Factory<Bus>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Bus get() {    
        return Preconditions.checkNotNull(
            applicationComponent.getEventBus(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getAnalyticsProvider = new Factory<Analytics>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Analytics get() {    
        return Preconditions.checkNotNull(
            applicationComponent.getAnalytics(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck caches the first AdProvider the module makes, so this component hands the same
    // one to every activity it injects.
    this.provideAdProvider = DoubleCheck.provider(AdModule_ProvideAdProviderFactory.create(builder.adModule));
    this.getBillingHelperProvider = new Factory<BillingHelper>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public BillingHelper get() {    
        return Preconditions.checkNotNull(
            applicationComponent.getBillingHelper(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getLicenseManagerProvider = new Factory<LicenseManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public LicenseManager get() {    
        return Preconditions.checkNotNull(
            applicationComponent.getLicenseManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Built last because it needs every provider above to be set; it injects the bus, analytics,
    // ad provider, billing helper and license manager, in that argument order.
    this.activityRecognitionPreferencesActivityMembersInjector = ActivityRecognitionPreferencesActivity_MembersInjector.create(getEventBusProvider, getAnalyticsProvider, provideAdProvider, getBillingHelperProvider, getLicenseManagerProvider);
  }

  @Override
  public PreferenceManager getPreferenceManager() {  
    return getPreferenceManagerProvider.get();
  }

  @Override
  public void inject(ActivityRecognitionPreferencesActivity activity) {  
    // Sets the activity's injected members from the providers, so it must run once the activity
    // exists and before the activity uses them.
    activityRecognitionPreferencesActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;
    private AdModule adModule;
  
    private Builder() {  
    }
  
    public ActivityRecognitionPreferencesActivityComponent build() {  
      // A missing AdModule is replaced by a new one, but a missing ApplicationComponent is an
      // IllegalStateException, since every provider except the ad provider depends on it.
      if (adModule == null) {
      this.adModule = new AdModule();
      }  if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }    return new DaggerActivityRecognitionPreferencesActivityComponent(this);
    }
  
    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {  
      // A null module still throws a NullPointerException, though nothing is stored.
      Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    public Builder adModule(AdModule adModule) {  
      // Null is refused here with a NullPointerException rather than later at build.
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
