/*
 * Helpers over the legacy android.hardware.Camera API for finding the front camera, turning
 * Surface rotation constants into degrees, reading per-camera info and choosing preview or picture
 * sizes. Size selection runs in two passes. The first pass considers only supported sizes whose
 * aspect ratio is within 0.1 of the target and picks the one whose height is closest to the
 * requested height. If none passes, the second pass repeats the search over all sizes and ignores
 * the ratio. Results come back as this class's own immutable Size, not as Camera.Size.
 */
package com.elrinia.android.commons.droid.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.view.Surface;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraUtils {
    private static final double ASPECT_TOLERANCE = 0.1;

    private CameraUtils() {
    }

    /**
     * Returns the index of the first camera that reports front facing, or -1 if there is none. One
     * CameraInfo is reused because getCameraInfo overwrites it on each pass.
     */
    public static int getFrontFacingCameraId() {
        CameraInfo cameraInfo = new CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount > 0) {
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    return camIdx;
                }
            }
        }

        return -1;
    }

    public static boolean isExtendedAPISupported() {
        return SystemUtils.isBuildVersionGreaterOrEquals(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean isFrontFacingCameraPresent(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Maps each Surface.ROTATION_* value to the same number of degrees. Any unknown value falls
     * through to 0.
     */
    public static int getGraphicsRotationAngle(int packageRotation) {
        int rotation;
        switch (packageRotation) {
        case Surface.ROTATION_90:
            rotation = 90;
            break;

        case Surface.ROTATION_180:
            rotation = 180;
            break;

        case Surface.ROTATION_270:
            rotation = 270;
            break;

        case Surface.ROTATION_0:
        default:
            rotation = 0;
            break;
        }

        return rotation;
    }

    /**
     * Unlike getGraphicsRotationAngle, 90 and 270 are swapped, giving 360 minus the angle. For
     * example, ROTATION_90 gives 270, while 0 and 180 map to themselves.
     */
    public static int getDeviceRotationAngle(int surfaceRotation) {
        int rotation;
        switch (surfaceRotation) {
        case Surface.ROTATION_90:
            rotation = 270;
            break;

        case Surface.ROTATION_180:
            rotation = 180;
            break;

        case Surface.ROTATION_270:
            rotation = 90;
            break;

        case Surface.ROTATION_0:
        default:
            rotation = 0;
            break;
        }

        return rotation;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean canDisableShutterSound(int cameraId) {
        // The && short-circuits, so canDisableShutterSound, a field added in API 17, is read only
        // on that level or later.
        return SystemUtils.isBuildVersionGreaterOrEquals(Build.VERSION_CODES.JELLY_BEAN_MR1)
            && getCameraInfo(cameraId).canDisableShutterSound;
    }

    public static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    public static Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        // Without a size list, the requested dimensions are returned unchanged.
        if (sizes == null) {
            return new Size(w, h);
        }

        // The cast keeps the fraction. For example, 1280 by 720 gives about 1.78, where integer
        // division would give 1.
        final double targetRatio = (double) w / h;
        Size optimalSize = getOptimalSize(sizes, h, targetRatio);
        if (optimalSize == null) {
            // Aspect ratio is ignored when no size falls within tolerance. The result is null only
            // if the list is empty.
            optimalSize = getOptimalSize(sizes, h, null);
        }

        return optimalSize;
    }

    public static Size getOptimalPreviewSize(Camera camera, int w, int h) {
        final List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        return getOptimalSize(sizes, w, h);
    }

    public static Size getOptimalPictureSize(Camera camera, int w, int h) {
        final List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
        return getOptimalSize(sizes, w, h);
    }

    /**
     * A null targetRatio turns off the ratio filter. Otherwise, with a target of 1.78, 1920x1080
     * (1.78) passes and 640x480 (1.33) is skipped.
     */
    private static Size getOptimalSize(List<Camera.Size> sizes, int targetHeight, Double targetRatio) {
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            if (targetRatio != null) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                    continue;
                }
            }

            // The strict < keeps the first of several equally close heights, in list order.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = new Size(size.width, size.height);
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        return optimalSize;
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
