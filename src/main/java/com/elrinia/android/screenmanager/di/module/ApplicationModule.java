/*
 * Application-wide Dagger bindings: each @Provides method builds one service from the Application
 * and from other services here, and @PerApplication lets the scoped component keep a single shared
 * instance of each. Context is the root; NotificationBuilder feeds NotificationManager, which
 * together with the Bus and PreferenceManager feeds LicenseManager, which in turn feeds
 * BillingHelper and PluginsManager. Dagger derives that build order from the parameter lists, so
 * no method here calls another directly.
 */
package com.elrinia.android.screenmanager.di.module;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.db.SQLiteTransactionManager;
import com.elrinia.android.screenmanager.db.TransactionManager;
import com.elrinia.android.screenmanager.db.update.DatabaseUpdater;
import com.elrinia.android.screenmanager.di.component.DaggerPowerSavingPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.PowerSavingPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.factory.ComponentFactory;
import com.elrinia.android.screenmanager.di.scope.PerApplication;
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

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    /**
     * The Application given to the constructor; it is the only state the module holds, and it is
     * returned as the Context binding.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @PerApplication
    public Bus provideEventBus() {
        // Each call makes a new Bus; the scope is what makes LicenseManager and BillingHelper
        // receive the same one.
        return new Bus();
    }

    @Provides
    @PerApplication
    public Context provideContext() {
        // Hands out the Application as Context, so every service built below gets a context that
        // lives as long as the process rather than as long as a single screen.
        return application;
    }

    @Provides
    @PerApplication
    public Analytics provideAnalytics(Context context) {
        return new Analytics(context);
    }

    @Provides
    @PerApplication
    public PowerManager providePowerManager(Context context) {
        return new PowerManager(context);
    }

    @Provides
    @PerApplication
    public PreferenceManager providePreferenceManager(Context context) {
        return new PreferenceManager(context);
    }

    @Provides
    @PerApplication
    public NotificationBuilder provideNotificationBuilder(Context context) {
        return new NotificationBuilder(context);
    }

    @Provides
    @PerApplication
    public NotificationManager provideNotificationManager(Context context, NotificationBuilder notificationBuilder) {
        return new NotificationManager(context, notificationBuilder);
    }

    @Provides
    @PerApplication
    public LicenseManager provideLicenseManager(Context context, Bus eventBus, PreferenceManager preferenceManager,
                                                NotificationManager notificationManager) {
        // Needs NotificationManager, so resolving this binding first builds NotificationBuilder
        // and then NotificationManager if they are not cached yet.
        return new LicenseManager(context, eventBus, preferenceManager, notificationManager);
    }

    @Provides
    @PerApplication
    public BillingHelper provideBillingHelper(Context context, Bus eventBus, LicenseManager licenseManager) {
        // Gets the same LicenseManager instance that PluginsManager receives, since both come from
        // this scoped binding.
        return new BillingHelper(context, eventBus, licenseManager);
    }

    @Provides
    @PerApplication
    public PackageManager providePackageManager(Context context) {
        return new PackageManager(context);
    }

    @Provides
    @PerApplication
    public PluginsManager providePluginsManager(Context context, LicenseManager licenseManager,
                                                PreferenceManager preferenceManager) {
        return new PluginsManager(context, licenseManager, preferenceManager);
    }

    @Provides
    @PerApplication
    public TransactionManager provideTransactionManager() {
        // Binds the TransactionManager interface to the SQLite implementation; changing it here
        // changes it for DatabaseUpdater and for any other consumer.
        return new SQLiteTransactionManager();
    }

    @Provides
    @PerApplication
    public DatabaseUpdater provideDataBaseUpdater(TransactionManager transactionManager, DbUpdateDao dbUpdateDao) {
        return new DatabaseUpdater(transactionManager, dbUpdateDao);
    }

    @Provides
    @PerApplication
    public ComponentFactory provideComponentFactory() {
        // Anonymous factory for fragment components: the factory itself is cached per application,
        // but each call builds a fresh PowerSavingPreferencesFragmentComponent around the fragment
        // passed in.
        return new ComponentFactory() {
            @Override
            public PowerSavingPreferencesFragmentComponent createPowerSavingPreferencesFragmentComponent(
                    Fragment fragment,
                    PowerSavingPreferencesFragmentComponent.PowerSavingPreferencesFragmentDependencies dependencies) {
                // Both setters are needed: the module carries the fragment, and the dependencies
                // object supplies the rest of what the fragment component exposes.
                return DaggerPowerSavingPreferencesFragmentComponent.builder()
                        .powerSavingPreferencesFragmentModule(new PowerSavingPreferencesFragmentModule(fragment))
                        .powerSavingPreferencesFragmentDependencies(dependencies)
                        .build();
            }
        };
    }

    @Provides
    @PerApplication
    public PreferenceUpdater providePreferenceUpdater(PreferenceManager preferenceManager) {
        // Wraps the same PreferenceManager instance that the other services here receive.
        return new PreferenceUpdater(preferenceManager);
    }

    @Provides
    @PerApplication
    public KeepingScreenOnStrategyFactory provideKeepingScreenOnStrategyFactory(Context context,
                                                                                PreferenceManager preferenceManager,
                                                                                PowerManager powerManager) {
        // Receives the shared PreferenceManager and PowerManager singletons rather than its own
        // copies.
        return new KeepingScreenOnStrategyFactory(context, preferenceManager, powerManager);
    }
}
