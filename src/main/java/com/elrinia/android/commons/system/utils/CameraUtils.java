/*
 * Helpers for the legacy android.hardware.Camera API: camera lookup and info, converting display
 * rotation constants to degrees, and choosing a supported picture or preview size. Size selection
 * reads the list from the camera parameters and passes it to getOptimalSize. That method first
 * considers only sizes within ASPECT_TOLERANCE of the requested ratio, then retries ignoring the
 * ratio. Both passes pick the size whose height is closest to the requested height.
 */
package com.elrinia.android.commons.system.utils;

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

	public static class Size {
		
		public final int width;
		public final int height;
		
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
		
	}
	
	/**
	 * Largest allowed gap between width/height ratios. For example, 4:3 (1.333) against 16:9
	 * (1.778) differs by 0.444, so it is rejected.
	 */
	private static final double ASPECT_TOLERANCE = 0.1;
	
	private CameraUtils() {
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean canDisableShutterSound(int cameraId) {
		return getCameraInfo(cameraId).canDisableShutterSound;
	}
	
	public static CameraInfo getCameraInfo(int cameraId) {
		final CameraInfo cameraInfo = new CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		return cameraInfo;
	}
	
	/**
	 * Gives the counter-rotation: 90 and 270 are swapped compared with getGraphicsRotationAngle,
	 * and an unknown value yields 0.
	 */
	public static int getDeviceRotationAngle(int deviceRotation) {
		int angle = 0;
        switch (deviceRotation) {
	        case Surface.ROTATION_0: angle = 0; break;
	        case Surface.ROTATION_90: angle = 270; break;
	        case Surface.ROTATION_180: angle = 180; break;
	        case Surface.ROTATION_270: angle = 90; break;
        }
        return angle;
	}
	
	/**
	 * Returns the index of the first camera that reports front facing, or -1 when no camera does
	 * or there are none.
	 */
	public static int getFrontFacingCameraId() {
		CameraInfo cameraInfo = new CameraInfo();
		final int camerasCount = Camera.getNumberOfCameras();
		if (camerasCount > 0) {
			for (int i = 0; i < camerasCount; ++i) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) return i;
			}
		}
		return -1;
	}
	
	public static int getGraphicsRotationAngle(int deviceRotation) {
		int angle = 0;
        switch (deviceRotation) {
	        case Surface.ROTATION_0: angle = 0; break;
	        case Surface.ROTATION_90: angle = 90; break;
	        case Surface.ROTATION_180: angle = 180; break;
	        case Surface.ROTATION_270: angle = 270; break;
        }
        return angle;
	}
	
	public static Size getOptimalPictureSize(Camera camera, int width, int height) {
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        return getOptimalSize(sizes, width, height);
    }
	
	public static Size getOptimalPreviewSize(Camera camera, int width, int height) {
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        return getOptimalSize(sizes, width, height);
    }
	
	public static Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
		// With no supported-size list, the requested dimensions are returned unchanged.
		if (sizes == null) return new Size(width, height);

		double targetRatio = (double)width / height;

		// Example: a 1280x720 request has ratio 1.778. 1920x1080 passes with a height gap of 360,
		// 1280x720 passes with a gap of 0 and wins, and 640x480 (ratio 1.333) is skipped.
		Size optimalSize = getOptimalSize(sizes, height, targetRatio);

		if (optimalSize == null) {
			// Reached when no size is within tolerance. A null ratio turns off the filter, so any
			// non-empty list yields a size, while an empty list still yields null.
			optimalSize = getOptimalSize(sizes, height, null);
		}

		return optimalSize;
	}
	
	private static Size getOptimalSize(List<Camera.Size> sizes, int optimalHeight, Double targetRatio) {
		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		for (Camera.Size size : sizes) {
			if ((targetRatio != null) && (Math.abs(((double)size.width/size.height) - targetRatio) > ASPECT_TOLERANCE)) continue;
			// Strict less-than keeps the earliest size when two sizes tie on height gap.
			if (Math.abs(size.height - optimalHeight) < minDiff) {
				optimalSize = new Size(size.width, size.height);
				minDiff = Math.abs(size.height - optimalHeight);
			}
		}

		return optimalSize;
	}
	
	public static boolean isExtendedAPISupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isFrontFacingCameraPresent(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}
	
}
