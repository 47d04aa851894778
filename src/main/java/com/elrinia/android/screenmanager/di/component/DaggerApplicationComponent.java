/*
 * Builds the application-wide object graph from a required ApplicationModule and a DaoModule that
 * defaults when none is given. initialize() wraps every module factory in DoubleCheck, so each
 * service is created once, on its first request, and then shared. Providers are chained, so a
 * first request for one service may first build the services it takes, such as the Context, the
 * event bus or the preference manager. Each public getter only reads its provider. The
 * AppsListActivity component reads this component through its applicationComponent field for the
 * bus, context, license manager, preference manager, analytics and billing helper.
 */
package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.dao.AppPrefsDao;
import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.dao.UntypedSugarDao;
import com.elrinia.android.screenmanager.db.TransactionManager;
import com.elrinia.android.screenmanager.db.update.DatabaseUpdater;
import com.elrinia.android.screenmanager.di.component.factory.ComponentFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideAnalyticsFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideBillingHelperFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideComponentFactoryFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideContextFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideDataBaseUpdaterFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideEventBusFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideKeepingScreenOnStrategyFactoryFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideLicenseManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideNotificationBuilderFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideNotificationManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvidePackageManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvidePluginsManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvidePowerManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvidePreferenceManagerFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvidePreferenceUpdaterFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule_ProvideTransactionManagerFactory;
import com.elrinia.android.screenmanager.di.module.DaoModule;
import com.elrinia.android.screenmanager.di.module.DaoModule_ProvideAppPrefsDaoFactory;
import com.elrinia.android.screenmanager.di.module.DaoModule_ProvideDbUpdateDaoFactory;
import com.elrinia.android.screenmanager.di.module.DaoModule_ProvideUntypedSugarDaoFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.preference.update.PreferenceUpdater;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.elrinia.android.screenmanager.system.PowerManager;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field is assigned exactly once, by initialize() during construction, and none is
   * reassigned afterwards.
   */
  private Provider<Bus> provideEventBusProvider;
  private Provider<Context> provideContextProvider;
  private Provider<Analytics> provideAnalyticsProvider;
  private Provider<UntypedSugarDao> provideUntypedSugarDaoProvider;
  private Provider<AppPrefsDao> provideAppPrefsDaoProvider;
  private Provider<PowerManager> providePowerManagerProvider;
  private Provider<PreferenceManager> providePreferenceManagerProvider;
  private Provider<NotificationBuilder> provideNotificationBuilderProvider;
  private Provider<NotificationManager> provideNotificationManagerProvider;
  private Provider<LicenseManager> provideLicenseManagerProvider;
  private Provider<BillingHelper> provideBillingHelperProvider;
  private Provider<PackageManager> providePackageManagerProvider;
  private Provider<PluginsManager> providePluginsManagerProvider;
  private Provider<TransactionManager> provideTransactionManagerProvider;
  private Provider<DbUpdateDao> provideDbUpdateDaoProvider;
  private Provider<DatabaseUpdater> provideDataBaseUpdaterProvider;
  private Provider<ComponentFactory> provideComponentFactoryProvider;
  private Provider<PreferenceUpdater> providePreferenceUpdaterProvider;
  private Provider<KeepingScreenOnStrategyFactory> provideKeepingScreenOnStrategyFactoryProvider;

  private DaggerApplicationComponent(Builder builder) {  
    // The assert runs only when the JVM has assertions enabled. The constructor is private and is
    // reached through Builder.build(), which always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // DoubleCheck.provider caches the first object the factory returns and hands that same
    // instance to every later get(). The event bus is therefore a single shared instance within
    // this component.
    this.provideEventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));

    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    // Order matters: provideContextProvider is assigned above and passed in here, and swapping the
    // two lines would hand the factory null. The same holds for every provider passed as an
    // argument further down.
    this.provideAnalyticsProvider = DoubleCheck.provider(ApplicationModule_ProvideAnalyticsFactory.create(builder.applicationModule, provideContextProvider));

    this.provideUntypedSugarDaoProvider = DoubleCheck.provider(DaoModule_ProvideUntypedSugarDaoFactory.create(builder.daoModule));

    // This provider and the DbUpdateDao provider below both receive the same cached
    // UntypedSugarDao provider, so both DAOs are built on one UntypedSugarDao instance.
    this.provideAppPrefsDaoProvider = DoubleCheck.provider(DaoModule_ProvideAppPrefsDaoFactory.create(builder.daoModule, provideUntypedSugarDaoProvider));

    this.providePowerManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePowerManagerFactory.create(builder.applicationModule, provideContextProvider));

    this.providePreferenceManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferenceManagerFactory.create(builder.applicationModule, provideContextProvider));

    this.provideNotificationBuilderProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationBuilderFactory.create(builder.applicationModule, provideContextProvider));

    // The notification manager takes the notification builder provider. Its first get() therefore
    // also creates the builder if nothing has requested it yet.
    this.provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(builder.applicationModule, provideContextProvider, provideNotificationBuilderProvider));

    // The license manager takes four providers. For example, the first getLicenseManager() call
    // resolves the context, bus, preference manager and notification manager, and the notification
    // manager in turn resolves the notification builder. Each of these is created at most once,
    // and the resulting LicenseManager is cached.
    this.provideLicenseManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLicenseManagerFactory.create(builder.applicationModule, provideContextProvider, provideEventBusProvider, providePreferenceManagerProvider, provideNotificationManagerProvider));

    // This must follow the license manager assignment, because the billing helper is built from
    // that provider together with the context and bus.
    this.provideBillingHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideBillingHelperFactory.create(builder.applicationModule, provideContextProvider, provideEventBusProvider, provideLicenseManagerProvider));

    this.providePackageManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePackageManagerFactory.create(builder.applicationModule, provideContextProvider));

    this.providePluginsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePluginsManagerFactory.create(builder.applicationModule, provideContextProvider, provideLicenseManagerProvider, providePreferenceManagerProvider));

    // The transaction manager and the component factory below take only the module, so neither
    // drags in other services when first requested.
    this.provideTransactionManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTransactionManagerFactory.create(builder.applicationModule));

    this.provideDbUpdateDaoProvider = DoubleCheck.provider(DaoModule_ProvideDbUpdateDaoFactory.create(builder.daoModule, provideUntypedSugarDaoProvider));

    // Both inputs, the transaction manager and the DbUpdateDao, are assigned just above, which
    // this line requires.
    this.provideDataBaseUpdaterProvider = DoubleCheck.provider(ApplicationModule_ProvideDataBaseUpdaterFactory.create(builder.applicationModule, provideTransactionManagerProvider, provideDbUpdateDaoProvider));

    this.provideComponentFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideComponentFactoryFactory.create(builder.applicationModule));

    this.providePreferenceUpdaterProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferenceUpdaterFactory.create(builder.applicationModule, providePreferenceManagerProvider));

    // This comes last because it needs the context, preference manager and power manager
    // providers, which are all assigned earlier.
    this.provideKeepingScreenOnStrategyFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideKeepingScreenOnStrategyFactoryFactory.create(builder.applicationModule, provideContextProvider, providePreferenceManagerProvider, providePowerManagerProvider));
  }

  @Override
  public Bus getEventBus() {  
    // Nothing is created until a getter is first called. Repeated calls on the same component
    // return the same instance, because every getter reads a cached provider.
    return provideEventBusProvider.get();
  }

  @Override
  public Context getContext() {  
    return provideContextProvider.get();
  }

  @Override
  public Analytics getAnalytics() {  
    return provideAnalyticsProvider.get();
  }

  @Override
  public AppPrefsDao getAppPrefsDao() {  
    return provideAppPrefsDaoProvider.get();
  }

  @Override
  public PowerManager getPowerManager() {  
    return providePowerManagerProvider.get();
  }

  @Override
  public LicenseManager getLicenseManager() {  
    return provideLicenseManagerProvider.get();
  }

  @Override
  public BillingHelper getBillingHelper() {  
    return provideBillingHelperProvider.get();
  }

  @Override
  public PackageManager getPackageManager() {  
    return providePackageManagerProvider.get();
  }

  @Override
  public PluginsManager getPluginsManager() {  
    return providePluginsManagerProvider.get();
  }

  @Override
  public DatabaseUpdater getDataBaseUpdater() {  
    return provideDataBaseUpdaterProvider.get();
  }

  @Override
  public ComponentFactory getComponentFactory() {  
    return provideComponentFactoryProvider.get();
  }

  @Override
  public PreferenceManager getPreferenceManager() {  
    // This is the same PreferenceManager instance that the license manager, plugins manager,
    // preference updater and strategy factory receive.
    return providePreferenceManagerProvider.get();
  }

  @Override
  public PreferenceUpdater getPreferenceUpdater() {  
    return providePreferenceUpdaterProvider.get();
  }

  @Override
  public NotificationBuilder getNotificationBuilder() {  
    return provideNotificationBuilderProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {  
    return provideNotificationManagerProvider.get();
  }

  @Override
  public KeepingScreenOnStrategyFactory getKeepingScreenOnStrategyFactory() {  
    return provideKeepingScreenOnStrategyFactoryProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private DaoModule daoModule;
  
    private Builder() {  
    }
  
    public ApplicationComponent build() {  
      // ApplicationModule has no default, so leaving it unset fails here with
      // IllegalStateException naming the module class.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (daoModule == null) {
       // DaoModule is created with its no-argument constructor when the caller supplied none.
       this.daoModule = new DaoModule();
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      // Null is rejected immediately. A later call replaces the module set earlier.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  
    public Builder daoModule(DaoModule daoModule) {  
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }
  }
}
