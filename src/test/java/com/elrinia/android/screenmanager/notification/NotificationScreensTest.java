/*
 * Follows the application's notifications into the screens their pending intents open. The
 * missing-permissions action asks for the platform permission itself and for the camera permission
 * through a plugin activity registered in the package manager, and the notification is reposted
 * with whatever is still missing. The errors notification's delete intent clears the errors, and
 * its action composes a plain-text mail. The hiding service takes the same foreground id as the
 * screen manager service, then leaves the foreground and stops itself while the main service stays
 * in the foreground.
 */
package com.elrinia.android.screenmanager.notification;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.notificationManager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elrinia.android.screenmanager.Devices;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.utils.Permissions.Permission;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.presentation.auxiliary.CancelErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.ReportErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.RequestPermissionsActivity;
import com.elrinia.android.screenmanager.service.NotificationHidingService;
import com.elrinia.android.screenmanager.service.ScreenManagerService;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

/**
 * The screens that the notifications' actions open, and the service that hides the running-service notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    /**
     * The ids under which the tests read the two notifications from the system notification
     * manager.
     */
    private static final int MISSING_PERMISSIONS = 500;
    private static final int ERRORS = 700;

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void missingPermissionsAreAskedForAndTheNotificationFollowsTheAnswers() {
        ComponentName pluginRequest = new ComponentName("com.elrinia.android.screenmanager.plugins.facedetection", "RequestPermission");
        // Registers a plugin activity that answers the camera request action in the default
        // category, so the request resolves to it.
        shadowOf(application().getPackageManager()).addActivityIfNotPresent(pluginRequest);
        IntentFilter requestAction = new IntentFilter(Intents.ACTION_REQUEST_CAMERA_PERMISSION);
        requestAction.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application().getPackageManager()).addIntentFilterForActivity(pluginRequest, requestAction);
        // The app requests phone state itself, while the camera permission goes through the
        // plugin, as the assertions below show.
        appNotifications().showMissingPermissionsNotification(Permission.READ_PHONE_STATE, Permission.CAMERA);

        // The pending intent of the first action holds the intent that opens the request screen.
        Intent grant = savedIntent(notification(MISSING_PERMISSIONS).actions[0].actionIntent);
        Activity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, grant).setup().get();
        ShadowActivity.PermissionsRequest own = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{android.Manifest.permission.READ_PHONE_STATE}, own.requestedPermissions);
        ShadowActivity.IntentForResult plugin;
        // The loop needs some non-runtime request among the started activities; a null result
        // would make plugin.intent throw.
        do {
            // The runtime request itself shows as a started activity too.
            plugin = shadowOf(activity).getNextStartedActivityForResult();
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(plugin.intent.getAction()));
        assertEquals(Intents.ACTION_REQUEST_CAMERA_PERMISSION, plugin.intent.getAction());

        // Granting phone state reposts the notification with only CAMERA left in its Permissions
        // list.
        activity.onRequestPermissionsResult(own.requestCode, own.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(Permission.CAMERA.name()),
                notification(MISSING_PERMISSIONS).extras.getStringArrayList("Permissions"));

        // The plugin's OK result covers the last missing permission, so the notification is
        // cancelled and the screen finishes.
        shadowOf(activity).receiveResult(plugin.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(notificationManager()).getNotification(MISSING_PERMISSIONS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissingTheErrorsClearsThemAndReportingComposesAnEmail() {
        NotificationManager notifications = appNotifications();
        // Two errors are shown under the single errors id.
        notifications.showError(NotificationManager.Errors.failedToStartPlugin(PluginsManager.Plugin.FACE_DETECTION),
                new RuntimeException("camera busy"));
        notifications.showError(NotificationManager.Errors.canNotWriteSettings());

        // The delete intent opens the cancel screen, which clears the errors, cancels the
        // notification and finishes at once.
        Activity cancel = Robolectric.buildActivity(CancelErrorsActivity.class,
                savedIntent(notification(ERRORS).deleteIntent)).setup().get();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(notificationManager()).getNotification(ERRORS));

        // After the clear, this error is the only one, so the report carries a map of size one.
        notifications.showError(NotificationManager.Errors.failedToStartKso(), new RuntimeException("no lock"));
        Intent report = savedIntent(notification(ERRORS).actions[0].actionIntent);
        assertEquals(1, ((Map<?, ?>) report.getSerializableExtra(Intents.EXTRA_ERRORS)).size());
        Activity reporting = Robolectric.buildActivity(ReportErrorsActivity.class, report).setup().get();
        // The report screen starts a plain-text send intent addressed to the developer email
        // string, with the error message in the body.
        Intent mail = shadowOf(reporting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{application().getString(R.string.developer_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("no lock"));
    }

    @Test
    public void hidingServiceTakesTheRunningNotificationAwayAndLeaves() {
        ServiceController<ScreenManagerService> service = Robolectric.buildService(ScreenManagerService.class,
                Intents.startScreenManagerService(application())).create();
        try {
            // The main service runs in the foreground under notification id 10 and starts the
            // hiding service when it is created.
            assertEquals(10, shadowOf(service.get()).getLastForegroundNotificationId());
            Intent hide = Devices.nextStartedService(NotificationHidingService.class.getName());
            assertNotNull(hide);

            ServiceController<NotificationHidingService> hiding =
                    Robolectric.buildService(NotificationHidingService.class, hide).create().startCommand(0, 1);
            // The hiding service goes foreground with the same id 10, then leaves the foreground
            // and stops itself, while the main service keeps its notification and stays in the
            // foreground.
            assertEquals(10, shadowOf(hiding.get()).getLastForegroundNotificationId());
            assertTrue(shadowOf(hiding.get()).isForegroundStopped());
            assertTrue(shadowOf(hiding.get()).isStoppedBySelf());
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
            assertTrue(!shadowOf(service.get()).isForegroundStopped());
        } finally {
            service.destroy();
        }
    }

    private static NotificationManager appNotifications() {
        return ScreenManagerApplication.getAppComponent(application()).getNotificationManager();
    }

    private static Notification notification(int id) {
        // Idling first lets any notification posted through the main looper appear before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager()).getNotification(id);
    }

    private static Intent savedIntent(PendingIntent pendingIntent) {
        // getSavedIntent returns the intent the pending intent was created with, which the test
        // then uses to start the screen directly.
        return shadowOf(pendingIntent).getSavedIntent();
    }
}
