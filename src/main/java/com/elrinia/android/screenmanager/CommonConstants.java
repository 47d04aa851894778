/*
 * Constants for the screen manager, added to the inherited common constants: the length of a day,
 * fully qualified service class names, keep-screen-on state names, idle reasons, condition
 * strings, service statuses and the KSOCondition enum.
 */
package com.elrinia.android.screenmanager;

public class CommonConstants extends com.elrinia.android.screenmanager.common.CommonConstants {

    /**
     * Evaluated in int arithmetic before widening: 86,400,000, which fits in an int.
     */
    public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    /**
     * Package-private, unlike the face detection name. Given as a string, it needs no compile-time
     * reference to the service class.
     */
    static final String ACTIVITY_RECOGNITION_SERVICE_CLASS_NAME =
            "com.elrinia.android.screenmanager.plugins.activityrecognition.ActivityRecognitionService";

    /**
     * The FQN of the FaceDetectionService.
     */
    public static final String FACE_DETECTION_SERVICE_CLASS_NAME =
            "com.elrinia.android.screenmanager.plugins.facedetection.FaceDetectionService";

    /**
     * Names of the keeping-screen-on states.
     */
    public static class KeepingScreenOnState {
        public static final String IDLE = "IdleState";
        /**
         * The value's word order differs from the constant name, so compare against the constant,
         * not a built string.
         */
        public static final String ACTIVITY_DETECTED = "DetectedActivityState";
        public static final String CHARGING = "ChargingState";
        public static final String USER_IS_LOOKING_AT_THE_SCREEN = "UserIsLookingAtTheScreenState";
        public static final String APP_RUNNING = "AppRunningState";
    }

    /**
     * Constants associated with reasons of KSO termination
     */
    public static class IdleReason {
        public static final String BY_DEFAULT = "ByDefault";
        public static final String GLOBAL_KSO_TIMEOUT_OCCURRED = "GlobalKsoTimeoutOccurred";
        public static final String KSO_TIMEOUT_OCCURRED = "KsoTimeoutOccurred";
        public static final String NO_KSO_CONDITIONS_ARE_MET = "NoKsoConditionsAreMet";
        public static final String LOW_BATTERY = "LowBattery";
    }

    /**
     * Constants that represent KSO conditions.
     */
    public static class KSOConditions {
        /**
         * The first three strings match KSOCondition names. The last three are activity kinds that
         * the enum groups as PHYSICAL_ACTIVITY_IS_DETECTED.
         */
        public static final String CHARGING = "CHARGING";
        public static final String LOOKING_AT_THE_SCREEN = "LOOKING_AT_THE_SCREEN";
        public static final String SELECTED_APP_IS_IN_THE_FOREGROUND = "SELECTED_APP_IS_IN_THE_FOREGROUND";

        public static final String ON_FOOT = "ON_FOOT";
        public static final String IN_VEHICLE = "IN_VEHICLE";
        public static final String ON_BICYCLE = "ON_BICYCLE";
    }

    /**
     * Enum that defines the possible states of each service.
     */
    public enum ServiceStatus {
        UNKNOWN,
        STARTED,
        STOPPED
    }

    /**
     * Possible conditions under which the app will keep the screen on.
     */
    public enum KSOCondition {
        CHARGING,
        LOOKING_AT_THE_SCREEN,
        SELECTED_APP_IS_IN_THE_FOREGROUND,
        PHYSICAL_ACTIVITY_IS_DETECTED;

        /**
         * Returns the exception instead of throwing it, so callers write throw
         * KSOCondition.unsupportedKSOCondition(c) and a switch default can end in throw.
         */
        public static RuntimeException unsupportedKSOCondition(KSOCondition ksoCondition) {
            return new RuntimeException("Unsupported KSO condition: " + ksoCondition);
        }
    }
}
