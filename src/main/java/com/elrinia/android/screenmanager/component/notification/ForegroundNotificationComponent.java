/*
 * Service-scoped component that takes notification objects from NotificationComponent and injects
 * them, together with a per-service foreground manager, into ScreenManagerService.
 */
package com.elrinia.android.screenmanager.component.notification;

import com.elrinia.android.screenmanager.component.PerService;
import com.elrinia.android.screenmanager.service.ScreenManagerService;

import dagger.Component;

@PerService
@Component(
    dependencies = NotificationComponent.class,
    modules = ForegroundNotificationModule.class)
public interface ForegroundNotificationComponent {
    void inject(ScreenManagerService screenManagerService);
}
