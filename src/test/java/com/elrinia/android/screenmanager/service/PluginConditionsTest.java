/*
 * Checks the two plugin-driven conditions by installing fake plugin packages, starting
 * ScreenManagerService and then sending the broadcasts a plugin would send. setUp unlocks the full
 * version and turns the plugins preference on, which both tests need before the service starts.
 * After start, assertPluginStarted checks that the service started the plugin's service; each test
 * then sends detected activities or face results and polls the wake lock. The helpers build those
 * broadcasts from the action, category and extra names the service listens for.
 */
package com.elrinia.android.screenmanager.service;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.battery;
import static com.elrinia.android.screenmanager.Devices.install;
import static com.elrinia.android.screenmanager.Devices.nextStartedService;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Devices.wakeLockHeld;
import static com.elrinia.android.screenmanager.Devices.wakeLockReleased;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.concurrent.Callable;

/**
 * The conditions that the plugin apps drive: their services are started and their broadcasts answered.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginConditionsTest {

    /**
     * Package prefix shared by the plugin packages and their service class names.
     */
    private static final String PLUGINS = "com.elrinia.android.screenmanager.plugins";

    private PreferenceManager preferences;
    private ServiceController<ScreenManagerService> service;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application()).getPreferenceManager();
        // Every test starts discharging at 80 %, so charging does not keep the screen on here.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        com.elrinia.android.screenmanager.Devices.unlockFullVersion();
        android.preference.PreferenceManager.getDefaultSharedPreferences(application()).edit()
                .putBoolean(PreferenceManager.PLUGINS_ENABLED_PREFERENCE, true).commit();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ParseTestSupport.reset();
    }

    @Test
    public void detectedActivityKeepsTheScreenOnForTheTimeToContinue() throws Exception {
        // Both packages are installed, the plugin with its activity recognition permission, so the
        // condition counts as available.
        install("com.google.android.gms", null, null);
        install(PLUGINS + ".activityrecognition", "com.google.android.gms.permission.ACTIVITY_RECOGNITION", null);
        preferences.setKSOFor(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED, true);
        // Only ON_FOOT is chosen, yet the WALKING broadcast below must keep the screen on.
        preferences.setPhysicalActivitiesToKSO(EnumSet.of(ActivityType.ON_FOOT));
        // After activity stops, the screen stays on for 3000 ms more.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application()).edit()
                .putString("time_to_continue_kso_preference", "3000").commit();
        startService();
        assertPluginStarted(PLUGINS + ".activityrecognition.ActivityRecognitionService");

        // An extra of another type counts as no activity.
        detected(ActivityType.WALKING.name());
        detected(new DetectedActivity(ActivityType.WALKING));
        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        // Taken just before STILL is sent; the release must come at least 3000 ms later.
        long activityEnded = System.currentTimeMillis();
        detected(new DetectedActivity(ActivityType.STILL));
        waitUntil(wakeLockReleased());
        assertTrue(System.currentTimeMillis() - activityEnded >= 3000);
    }

    @Test
    public void lookingAtTheScreenKeepsItOnUntilTheFailedScansRunOut() throws Exception {
        // The front camera feature and the camera permission on the plugin package make the face
        // detection condition available.
        shadowOf(application().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        install(PLUGINS + ".facedetection", android.Manifest.permission.CAMERA, null);
        preferences.setKSOFor(KSOCondition.LOOKING_AT_THE_SCREEN, true);
        // Two failed scans are allowed: the first NO_FACE_DETECTED leaves one attempt, shown by
        // the foreground notification's icon, and the second releases the lock.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application()).edit()
                .putString("number_of_failed_scans_preference", "2").commit();
        startService();
        assertPluginStarted(PLUGINS + ".facedetection.FaceDetectionService");

        face("FACE_DETECTED");
        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        // The thread makes the state current right after it takes the lock.
        Thread.sleep(500);
        face("NO_FACE_DETECTED");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The one-attempt-left icon on the foreground notification shows that the first
                // failed scan has been counted.
                return shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId()
                        == R.drawable.keeping_screen_on_1_attempt_left_notification_icon;
            }
        });
        face("NO_FACE_DETECTED");
        waitUntil(wakeLockReleased());
    }

    private void startService() {
        service = Robolectric.buildService(ScreenManagerService.class, Intents.startScreenManagerService(application()))
                .create().startCommand(0, 1);
    }

    private void assertPluginStarted(String serviceClass) {
        // Takes the next service the shadow recorded as started; comparing class names, with null
        // when none was started, makes a failure show which service was expected.
        Intent intent = nextStartedService(serviceClass);
        assertEquals(serviceClass, intent == null ? null : intent.getComponent().getClassName());
    }

    /**
     * Takes any Serializable so a test can send an extra of the wrong type as well as a
     * DetectedActivity.
     */
    private static void detected(Serializable activity) {
        application().sendBroadcast(new Intent("com.elrinia.android.screenmanager.intent.action.DETECTED_ACTIVITY")
                .addCategory("com.elrinia.android.screenmanager.intent.category.ACTIVITY_DETECTOR")
                .putExtra("com.elrinia.android.screenmanager.intent.extra.DETECTED_ACTIVITY", activity));
    }

    /**
     * The action is the fixed prefix plus FACE_DETECTED or NO_FACE_DETECTED, sent with the face
     * detector category.
     */
    private static void face(String action) {
        application().sendBroadcast(new Intent("com.elrinia.android.screenmanager.intent.action." + action)
                .addCategory("com.elrinia.android.screenmanager.intent.category.FACE_DETECTOR"));
    }
}
