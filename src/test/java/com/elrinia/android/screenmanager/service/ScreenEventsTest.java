/*
 * Drives ScreenManagerService and the app's manifest receivers with system broadcasts and a fake
 * proximity sensor, and checks the resulting keyguard lock, wake lock, service restart and stored
 * conditions. The proximity test adds the sensor between the service's create and startCommand,
 * then uses reading to deliver sensor values and settle to let the screen-off delay pass and run
 * the posted lock. The other tests use broadcasts alone, and the package tests run without
 * starting the service.
 */
package com.elrinia.android.screenmanager.service;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.battery;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Devices.wakeLockHeld;
import static com.elrinia.android.screenmanager.Devices.wakeLockReleased;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.system.ScreenManagerDeviceAdminReceiver;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;
import com.parse.ParseTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * What the system's broadcasts and sensors make the service do.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenEventsTest {

    private PreferenceManager preferences;
    private ServiceController<ScreenManagerService> service;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application()).getPreferenceManager();
        // Every test starts charging at 80 %, so a CHARGING condition holds from the start once a
        // test turns it on.
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ParseTestSupport.reset();
    }

    @Test
    public void nearReadingLocksTheScreenAfterTheDelayButNotDuringACall() throws Exception {
        // The phone state permission and an active device admin are granted so the service can
        // read the call state and lock the screen.
        shadowOf(application()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        DevicePolicyManager policies = (DevicePolicyManager) application().getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policies).setActiveAdmin(new ComponentName(application(), ScreenManagerDeviceAdminReceiver.class));
        PreferenceUtils.setTurnScreenOffUsingProximitySensor(application(), true);
        // A 500 ms screen-off delay; settle sleeps 1500 ms so it has passed.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application()).edit()
                .putString("screen_off_delay_preference", "500").commit();
        service = Robolectric.buildService(ScreenManagerService.class, Intents.startScreenManagerService(application())).create();
        SensorManager sensors = (SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, the readings 5 and 0 below stand for the far and near ends of
        // the sensor.
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        service.startCommand(0, 1);

        TelephonyManager telephony = (TelephonyManager) application().getSystemService(Context.TELEPHONY_SERVICE);
        // The phone state broadcast is sent and the looper idled before the call state is set to
        // off-hook.
        application().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // A near reading during an off-hook call must not lock the screen even after the delay.
        reading(sensors, proximity, 0);
        settle();
        assertFalse(keyguard().isKeyguardLocked());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Far and then near again gives the service a new near reading now that the call is idle,
        // and this time the screen locks.
        reading(sensors, proximity, 5);
        reading(sensors, proximity, 0);
        settle();
        assertTrue(keyguard().isKeyguardLocked());
    }

    @Test
    public void screenOffStopsMonitoringAndScreenOnStartsItAgain() throws Exception {
        preferences.setKSOFor(KSOCondition.CHARGING, true);
        startService();
        // Charging at the default charging level shows up as SCREEN_DIM_WAKE_LOCK.
        waitUntil(wakeLockHeld(PowerManager.SCREEN_DIM_WAKE_LOCK));

        // Screen off must release the lock, and screen on must take the same dim lock again.
        application().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitUntil(wakeLockReleased());
        application().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil(wakeLockHeld(PowerManager.SCREEN_DIM_WAKE_LOCK));
    }

    @Test
    public void replacedPackageRestartsTheServiceOnlyWhenItWasRunning() {
        // With STOPPED stored the replaced-package broadcast starts no service; with STARTED it
        // must start ScreenManagerService.
        PreferenceUtils.setLastServiceStatus(application(), CommonConstants.ServiceStatus.STOPPED);
        application().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(application()).getNextStartedService());

        PreferenceUtils.setLastServiceStatus(application(), CommonConstants.ServiceStatus.STARTED);
        application().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenManagerService.class.getName(),
                shadowOf(application()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void removingAPluginTurnsItsConditionOff() throws Exception {
        preferences.setKSOFor(KSOCondition.LOOKING_AT_THE_SCREEN, true);
        preferences.setKSOFor(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED, true);

        // The system hands the broadcast to the receiver that the manifest declares for it (Robolectric's own
        // delivery leaves the manifest's data scheme out).
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.elrinia.android.screenmanager.plugins.facedetection"));
        // Exactly one manifest receiver must match; it is created from its class name and called
        // directly.
        List<ResolveInfo> receivers = application().getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        // An update removes the package as replacing it: the condition stays on.
        receiver.onReceive(application(), new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        assertTrue(preferences.isKSOWhileLookingAtTheScreen());
        // Without EXTRA_REPLACING the removal turns the face detection condition off and leaves
        // the physical activity condition on.
        receiver.onReceive(application(), removed);

        assertFalse(preferences.isKSOWhileLookingAtTheScreen());
        assertTrue(preferences.isKSOWhilePhysicalActivityIsDetected());
    }

    /**
     * create and then startCommand with flags 0 and start id 1; the controller is kept so tearDown
     * can destroy the service.
     */
    private void startService() {
        service = Robolectric.buildService(ScreenManagerService.class, Intents.startScreenManagerService(application()))
                .create().startCommand(0, 1);
    }

    private KeyguardManager keyguard() {
        // The keyguard from the service's context, whose locked state tells whether the near
        // reading locked the screen.
        return (KeyguardManager) service.get().getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Lets the screen-off delay pass; the lock is then posted to the main thread.
     */
    private static void settle() throws InterruptedException {
        // 1500 ms is three times the 500 ms delay set in the proximity test.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one event with the given value to the listeners registered on the shadow sensor
     * manager, stamped with the current time, then idles the main looper so its handling runs.
     */
    private static void reading(SensorManager sensors, Sensor sensor, float value) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{value}).setTimestamp(System.nanoTime()).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
