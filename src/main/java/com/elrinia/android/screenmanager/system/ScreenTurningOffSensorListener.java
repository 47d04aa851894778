/*
 * Watches sensor readings and schedules a screen lock when a reading is at or below a fraction of
 * the sensor's maximum range; it cancels that lock when a reading rises above the line. Every
 * reading first needs READ_PHONE_STATE; without it, a missing-permission notification is shown and
 * the reading is ignored. The timer field is the only state shared between readings, and it keeps
 * repeated near readings from stacking lock tasks. The actual lock goes through lockNow, which
 * posts to the handler so that the power manager is called on the handler's thread rather than on
 * a timer thread.
 */
package com.elrinia.android.screenmanager.system;

import static com.elrinia.android.commons.droid.logging.LogUtils.logd;
import static com.elrinia.android.commons.droid.logging.LogUtils.logw;
import static com.elrinia.android.screenmanager.app.ScreenManagerApplication.getAppComponent;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.elrinia.android.screenmanager.common.utils.Permissions.Permission;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.utils.Permissions;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenTurningOffSensorListener implements SensorEventListener {

    private static final String LOG_TAG = "ScreenTurningOffSensorListener";

    private final PhoneState phoneState = PhoneState.getInstance();
    private final Context context;
    private final float threshold;
    /**
     * Null means no lock is pending. After its task has run, it stays set until a reading above
     * the threshold clears it, so one covered period causes one scheduled lock, not one per
     * reading.
     */
    private Timer timer;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * listener must be built on a thread that has one.
     */
    private Handler handler;
    private final PowerManager powerManager;

    public ScreenTurningOffSensorListener(final Context context, final float threshold) {
        this.context = context;
        this.threshold = threshold;
        this.handler = new Handler();
        this.powerManager = getAppComponent(context).getPowerManager();
    }

    /**
     * A fraction of 0.2 means readings up to a fifth of the sensor's maximum range count as near.
     */
    public static ScreenTurningOffSensorListener proximityScreenTurningOffSensorListener(final Context context) {
        return new ScreenTurningOffSensorListener(context, 0.2f);
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        final Sensor sensor = event.sensor;
        final float value = event.values[0];

        logd(LOG_TAG, "New " + sensor.getName() + " value: " + value);

        // The permission is checked on every reading, so granting it later takes effect on the
        // next event without re-registering.
        if (!Permissions.hasReadPhoneStatePermission(context)) {
            logd(LOG_TAG, "Skipping this change, because " + Manifest.permission.READ_PHONE_STATE + " permission is not granted");
            final NotificationManager notificationManager = getAppComponent(context).getNotificationManager();
            notificationManager.showMissingPermissionsNotification(Permission.READ_PHONE_STATE);
            return;
        }

        // For example, a maximum range of 5.0 gives 5.0 × 0.2 = 1.0; a reading of 0.0 schedules
        // the lock, and a reading of 5.0 cancels it.
        final float thresholdValue = sensor.getMaximumRange() * threshold;
        logd(LOG_TAG, "Threshold value: " + thresholdValue);

        // A reading exactly equal to the threshold counts as near.
        if (value - thresholdValue <= 0) {
            // No lock is scheduled during a call. The null check stops a second near reading from
            // replacing a timer that is already pending.
            if (!phoneState.isInCall() && timer == null) {
                // The delay is read in milliseconds when the task is scheduled, so a changed
                // preference applies from the next scheduling.
                final int delay = PreferenceUtils.getScreenOffDelay(context);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        lockNow();
                        // The lock is attempted a second time 800 ms after the first. This
                        // one-shot timer is never cancelled by moving away from the sensor; it
                        // ends its thread once it has run.
                        final Timer nextAttemptTimer = new Timer();
                        nextAttemptTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                lockNow();
                                nextAttemptTimer.cancel();
                            }
                        }, 800);
                    }
                }, delay);

                logd(LOG_TAG, "Scheduled screen turning off task to be executed after " + delay + " millis.");
            }
        } else {
            // Cancelling stops the delayed task only if it has not yet started. Resetting the
            // field to null lets the next near reading schedule again.
            if (timer != null) {
                timer.cancel();
                timer = null;
                logd(LOG_TAG, "Cancelled scn off task.");
            }
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    /**
     * A SecurityException from the power manager is logged and swallowed, so a refused lock does
     * not propagate out of the posted Runnable.
     */
    private void lockNow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    powerManager.lockNow();
                } catch (SecurityException e) {
                    logw(LOG_TAG, "Failed to lock screen.", e);
                }
            }
        });
    }
}
