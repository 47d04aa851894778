/*
 * Holds one shared default, the face detection period in milliseconds: 15000 ms is 15 seconds.
 */
package com.elrinia.android.screenmanager.common;

public class CommonConstants {

    public static final int DEFAULT_FACE_DETECTION_PERIOD_MILLIS = 15000;
}
