/*
 * Lock data whose reason is fixed to DETECTED_ACTIVITY and that carries the detected activity, so
 * the keep-screen-on notification can name it.
 */
package com.elrinia.android.screenmanager.model.lockdata;

import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;
import com.elrinia.android.screenmanager.system.PowerManager.WakeLockType;

public class DetectedActivityLockData extends LockData {
    /**
     * NotificationBuilder reads only its type, which must be on foot, walking, running, on bicycle
     * or in vehicle, or building the notification throws.
     */
    private final DetectedActivity detectedActivity;

    public DetectedActivityLockData(WakeLockType lockMode, boolean stayOnAfterKeepingScreenOnFinished, DetectedActivity detectedActivity) {
        super(lockMode, LockReason.DETECTED_ACTIVITY, stayOnAfterKeepingScreenOnFinished);

        this.detectedActivity = detectedActivity;
    }

    public DetectedActivity getDetectedActivity() {
        return detectedActivity;
    }
}
