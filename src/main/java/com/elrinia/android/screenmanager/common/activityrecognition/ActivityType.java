/*
 * Lists the kinds of motion a DetectedActivity can name, UNKNOWN among them.
 */
package com.elrinia.android.screenmanager.common.activityrecognition;

public enum ActivityType {
    IN_VEHICLE,
    ON_BICYCLE,
    ON_FOOT,
    STILL,
    UNKNOWN,
    TILTING,
    WALKING,
    RUNNING;
}
