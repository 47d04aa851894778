/*
 * Decides whether face detection can run here: the device needs both the extended camera API and a
 * front-facing camera.
 */
package com.elrinia.android.screenmanager.common.facedetection;

import android.content.Context;

import com.elrinia.android.commons.droid.utils.CameraUtils;

public class FaceDetection {

    public static boolean isFaceDetectionSupported(Context context) {
        return CameraUtils.isExtendedAPISupported() && CameraUtils.isFrontFacingCameraPresent(context);
    }
}
