/*
 * Service-scoped Dagger component that injects the screen manager service from application
 * bindings plus the foreground notification module; any service-scoped binding is shared within
 * one component instance.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.di.scope.PerService;
import com.elrinia.android.screenmanager.service.ScreenManagerService;

import dagger.Component;

@PerService
@Component(
        dependencies = ApplicationComponent.class,
        modules = ForegroundNotificationModule.class)
public interface ScreenManagerServiceComponent {

    void inject(ScreenManagerService service);
}
