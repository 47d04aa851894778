/*
 * Clears every stored error through the notification manager as soon as the activity is created,
 * then closes it, so no screen is ever shown. Its component is built on the application component,
 * and its inject call fills notificationManager together with the base activity's fields.
 */
package com.elrinia.android.screenmanager.presentation.auxiliary;

import android.os.Bundle;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.CancelErrorsActivityComponent;
import com.elrinia.android.screenmanager.di.component.DaggerCancelErrorsActivityComponent;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.presentation.common.BaseActivity;

import javax.inject.Inject;

/**
 * Runs when the errors notification is dismissed: forgets the stored errors. It shows nothing.
 */
public class CancelErrorsActivity extends BaseActivity<CancelErrorsActivityComponent> {

    @Inject
    NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate performs the injection, so it must run before notificationManager is
        // used; called any later, the field would still be null.
        super.onCreate(savedInstanceState);
        notificationManager.cancelAllErrors();
        finish();
    }

    @Override
    protected CancelErrorsActivityComponent onCreateComponent() {
        // The component depends on the application component taken from this activity, which
        // supplies the injected objects.
        return DaggerCancelErrorsActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(CancelErrorsActivityComponent component) {
        component.inject(this);
    }
}
