/*
 * Adds this app's intent categories, actions and extra keys to the inherited shared Intents
 * constants. Each value is a fully qualified string in the app's own intent namespace, so senders
 * and receivers must use these exact strings to match.
 */
package com.elrinia.android.screenmanager.common;

public class Intents extends com.elrinia.android.commons.droid.Intents {

    /**
     * Categories that separate face detector intents from activity detector intents.
     */
    public static final String CATEGORY_FACE_DETECTOR = "com.elrinia.android.screenmanager.intent.category.FACE_DETECTOR";
    public static final String CATEGORY_ACTIVITY_DETECTOR = "com.elrinia.android.screenmanager.intent.category.ACTIVITY_DETECTOR";

    /**
     * Actions for the course of a detection run: it started, it finished, or it could not start.
     */
    public static final String ACTION_FACE_DETECTION_STARTED = "com.elrinia.android.screenmanager.intent.action.FACE_DETECTION_STARTED";
    public static final String ACTION_FACE_DETECTION_FINISHED = "com.elrinia.android.screenmanager.intent.action.FACE_DETECTION_FINISHED";
    public static final String ACTION_FAILED_TO_START_FACE_DETECTION = "com.elrinia.android.screenmanager.intent.action.FAILED_TO_START_FACE_DETECTION";

    /**
     * Actions for the result of one detection: a face, no face, or an error.
     */
    public static final String ACTION_FACE_DETECTED = "com.elrinia.android.screenmanager.intent.action.FACE_DETECTED";
    public static final String ACTION_NO_FACE_DETECTED = "com.elrinia.android.screenmanager.intent.action.NO_FACE_DETECTED";
    public static final String ACTION_FACE_DETECTION_FAILED = "com.elrinia.android.screenmanager.intent.action.FACE_DETECTION_FAILED";

    /**
     * Action for a detected activity result, apart from the face detection actions.
     */
    public static final String ACTION_DETECTED_ACTIVITY = "com.elrinia.android.screenmanager.intent.action.DETECTED_ACTIVITY";

    public static final String EXTRA_ERROR = "com.elrinia.android.screenmanager.intent.extra.ERROR";
    public static final String EXTRA_SCAN_PERIOD = "com.elrinia.android.screenmanager.intent.extra.SCAN_PERIOD";
    public static final String EXTRA_DETECTED_ACTIVITY = "com.elrinia.android.screenmanager.intent.extra.DETECTED_ACTIVITY";
}
