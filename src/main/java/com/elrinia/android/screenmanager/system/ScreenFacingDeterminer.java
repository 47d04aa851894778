/*
 * Tells whether the screen faces up or down from the accelerometer's z axis and reports each
 * change to one listener. start registers a sensor listener and stores the caller's listener. Each
 * event updates the last known facing, with a callback only when the facing differs. stop
 * unregisters and clears both, so a later start reports its first reading again.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;

/**
 * Class for determining screen facing
 */
public class ScreenFacingDeterminer {
    private static final String LOG_TAG = "ScreenFacingRecognition";

    private Context context;
    private SensorManager sensorManager;
    private boolean started = false;
    private ScreenFacing screenFacing;

    private SensorEventListener accelerometerListener;

    private ScreenFacingListener screenFacingListener;

    public ScreenFacingDeterminer(final Context context) {
        this.context = context;
        this.sensorManager = SystemUtils.getSensorManager(context);
    }

    /**
     * Detection needs only a default accelerometer; start throws if there is none.
     */
    public static boolean isDeterminationSupported(final Context context) {
        return SystemUtils.getSensorManager(context).getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void start(final ScreenFacingListener sfListener) {
        // A second start while running is ignored, including the new listener it passes.
        if (!started) {
            LogUtils.logd(LOG_TAG, "Starting screen facing detection.");

            if (!isDeterminationSupported(context)) {
                throw new RuntimeException("Screen facing detection is not supported.");
            }

            sensorManager.registerListener(accelerometerListener = new SensorListener(),
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            this.screenFacingListener = sfListener;
            started = true;
        } else {
            LogUtils.logd(LOG_TAG, "Screen facing detection is already running.");
        }
    }

    public void stop() {
        if (started) {
            started = false;

            // Clearing the stored facing makes the first reading after a restart count as a
            // change.
            screenFacing = null;
            screenFacingListener = null;

            if (accelerometerListener != null) {
                sensorManager.unregisterListener(accelerometerListener);
            }
        }
    }

    private class SensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (screenFacingListener != null) {
                final ScreenFacing sf = getScreenFacing(event.values[2]);
                // The listener hears only changes; repeated readings with the same facing are not
                // reported.
                if (screenFacing != sf) {
                    LogUtils.logd(LOG_TAG, "Screen facing changed. New facing: " + sf);
                    screenFacing = sf;
                    screenFacingListener.onScreenFacingChanged(screenFacing);
                }
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
            //do nothing
        }

        private ScreenFacing getScreenFacing(final float zAccelValue) {
            // A zero or positive z means up: lying flat face up reads about +9.8 and face down
            // about -9.8, and a reading of exactly 0 counts as up.
            return zAccelValue >= 0 ? ScreenFacing.UP : ScreenFacing.DOWN;
        }
    }

    public enum ScreenFacing {
        UP, DOWN;
    }

    public interface ScreenFacingListener {
        void onScreenFacingChanged(final ScreenFacing screenFacing);
    }

}
