/*
 * Tells whether an optional feature can work on this device. Face detection is checked by
 * FaceDetection, and activity recognition by whether a given package is installed.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;

import com.elrinia.android.screenmanager.common.facedetection.FaceDetection;

public class Features {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public enum Feature {
        FACE_DETECTION, ACTIVITY_RECOGNITION
    }

    private Features() {
    }

    /**
     * Face detection needs a front camera; activity recognition needs Google Play Services.
     */
    public static boolean isFeatureSupported(Context context, Feature feature) {
        switch (feature) {
            case FACE_DETECTION:
                return FaceDetection.isFaceDetectionSupported(context);
            case ACTIVITY_RECOGNITION:
                return PackageUtils.isPackageInstalled(context, GOOGLE_PLAY_SERVICES_PACKAGE);
        }
        // Not reached for the two current constants; a constant added to Feature without a case
        // here reports unsupported.
        return false;
    }
}
