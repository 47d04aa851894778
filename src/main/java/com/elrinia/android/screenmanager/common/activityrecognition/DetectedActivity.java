/*
 * Carries one ActivityType in an immutable value; because it is Serializable, it can travel as an
 * Intent extra.
 */
package com.elrinia.android.screenmanager.common.activityrecognition;

import java.io.Serializable;

public class DetectedActivity implements Serializable {

    private final ActivityType type;

    public DetectedActivity(ActivityType type) {
        this.type = type;
    }

    public ActivityType getType() {
        return type;
    }
}
