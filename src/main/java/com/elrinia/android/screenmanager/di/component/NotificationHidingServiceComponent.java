/*
 * Dagger component scoped per service that injects NotificationHidingService, combining
 * ApplicationComponent's exported bindings with ForegroundNotificationModule instead of the
 * activity-level ad module.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.di.scope.PerService;
import com.elrinia.android.screenmanager.service.NotificationHidingService;

import dagger.Component;

@PerService
@Component(
        dependencies = ApplicationComponent.class,
        modules = ForegroundNotificationModule.class)
public interface NotificationHidingServiceComponent {

    void inject(NotificationHidingService service);
}
