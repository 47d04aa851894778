/*
 * Root Dagger component, one per application scope, built from ApplicationModule and DaoModule.
 * Components that list it as a dependency can see only the types exposed by these getters. A
 * binding added to a module therefore reaches dependent components only once a getter for it is
 * added here.
 */
package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.dao.AppPrefsDao;
import com.elrinia.android.screenmanager.db.update.DatabaseUpdater;
import com.elrinia.android.screenmanager.di.component.factory.ComponentFactory;
import com.elrinia.android.screenmanager.di.module.ApplicationModule;
import com.elrinia.android.screenmanager.di.module.DaoModule;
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

import dagger.Component;

@PerApplication
@Component(
        modules = {
                ApplicationModule.class,
                DaoModule.class
        }
)
public interface ApplicationComponent {

    DatabaseUpdater getDataBaseUpdater();

    // The activity recognition preferences component pulls the event bus, analytics, billing
    // helper and license manager from here to inject its activity.
    Bus getEventBus();

    PreferenceUpdater getPreferenceUpdater();

    ComponentFactory getComponentFactory();

    AppPrefsDao getAppPrefsDao();

    PackageManager getPackageManager();

    PowerManager getPowerManager();

    Context getContext();

    NotificationManager getNotificationManager();

    // The activity recognition preferences component reads PreferenceManager from here and passes
    // it on to its fragment through the fragment dependencies interface.
    PreferenceManager getPreferenceManager();

    KeepingScreenOnStrategyFactory getKeepingScreenOnStrategyFactory();

    NotificationBuilder getNotificationBuilder();

    Analytics getAnalytics();

    BillingHelper getBillingHelper();

    LicenseManager getLicenseManager();

    PluginsManager getPluginsManager();
}
