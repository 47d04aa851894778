/*
 * Singleton component holding the notification module's objects. It exposes the manager and the
 * builder so that dependent components, such as the foreground notification component, can reuse
 * them. It also injects the manager into one activity and three fragments.
 */
package com.elrinia.android.screenmanager.component.notification;

import com.elrinia.android.screenmanager.activities.RequestPermissionsActivity;
import com.elrinia.android.screenmanager.fragments.PluginsListFragment;
import com.elrinia.android.screenmanager.fragments.PowerSavingPreferencesFragment;
import com.elrinia.android.screenmanager.fragments.TurningScreenOffPreferencesFragment;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = NotificationModule.class)
public interface NotificationComponent {
    /**
     * These two getters are the only bindings a dependent component can see from this one.
     */
    NotificationManager getNotificationManager();

    NotificationBuilder getNotificationBuilder();

    void inject(RequestPermissionsActivity requestPermissionsActivity);

    void inject(PluginsListFragment pluginsListFragment);

    void inject(PowerSavingPreferencesFragment powerSavingPreferencesFragment);

    void inject(TurningScreenOffPreferencesFragment turningScreenOffPreferencesFragment);
}
