/*
 * Posts, updates and cancels the app's status-bar notifications, each kind under its own fixed id
 * so that showing it again replaces the earlier one. The content comes from the injected
 * NotificationBuilder, and posting goes through the platform notification manager. Errors are
 * collected in a shared map keyed by error code and shown together as one notification that is
 * rebuilt on every change. The missing-permissions notification keeps its own permission list in
 * its extras, so each update reads the active notification, merges, replaces or removes entries,
 * and then reposts it or cancels it when nothing is left.
 */
package com.elrinia.android.screenmanager.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;
import com.elrinia.android.commons.lang.Preconditions;
import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.utils.CollectionUtils;
import com.elrinia.android.screenmanager.utils.MapBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationManager {

	private static final String LOG_TAG = "NotificationManager";

	/**
	 * Every id is different, so each notification kind has its own slot; notify with an id already
	 * showing replaces that notification instead of adding a second one.
	 */
	private static final int KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID = 100;
	private static final int LOOKING_FOR_THE_USER_NOTIFICATION_ID = 200;
	private static final int TRIAL_PERIOD_IS_FINISHED_NOTIFICATION_ID = 300;
	private static final int KSO_IS_STOPPED_BECAUSE_OF_LOW_BATTERY_NOTIFICATION_ID = 400;
	private static final int MISSING_PERMISSIONS_NOTIFICATION_ID = 500;
	private static final int GLOBAL_KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID = 600;
	private static final int ERRORS_NOTIFICATION_ID = 700;

	/**
	 * Bundle key under which the posted missing-permissions notification stores its permission
	 * names, so that later updates can read them back.
	 */
	private static final String PERMISSIONS_ARG = "Permissions";

	/**
	 * Error code to details for every error currently shown. ConcurrentHashMap rejects null
	 * values, which is why showError(int) stores a shared placeholder exception rather than null.
	 */
	private final Map<Integer, Exception> errors = new ConcurrentHashMap<>();

	private final android.app.NotificationManager notificationManager;
	private final NotificationBuilder notificationBuilder;

	public NotificationManager(Context context, NotificationBuilder notificationBuilder) {
		this.notificationBuilder = notificationBuilder;
		this.notificationManager = SystemUtils.getNotificationManager(context);
	}

	public void showLookingForTheUserNotification() {
		notificationManager.notify(LOOKING_FOR_THE_USER_NOTIFICATION_ID,
				notificationBuilder.buildLookingForTheUserNotification());
	}

	public void cancelLookingForTheUserNotification() {
		notificationManager.cancel(LOOKING_FOR_THE_USER_NOTIFICATION_ID);
	}

	public void showKeepingScreenOnTimeoutNotification() {
		notificationManager.notify(KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID,
				notificationBuilder.buildKeepingScreenOnTimeoutNotification());
	}

	public void cancelKeepingScreenOnTimeoutNotification() {
		notificationManager.cancel(KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID);
	}

	public void showGlobalKeepingScreenOnTimeoutNotification() {
		notificationManager.notify(GLOBAL_KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID,
				notificationBuilder.buildGlobalKeepingScreenOnTimeoutNotification());
	}

	public void cancelGlobalKeepingScreenOnTimeoutNotification() {
		notificationManager.cancel(GLOBAL_KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID);
	}

	public void showKsoIsStoppedBecauseOfLowBatteryNotification() {
		notificationManager.notify(KSO_IS_STOPPED_BECAUSE_OF_LOW_BATTERY_NOTIFICATION_ID,
				notificationBuilder.buildKsoIsStoppedBecauseOfLowBatteryNotification());
	}

	public void cancelKsoIsStoppedBecauseOfLowBatteryNotification() {
		notificationManager.cancel(KSO_IS_STOPPED_BECAUSE_OF_LOW_BATTERY_NOTIFICATION_ID);
	}

	public void showTrialPeriodIsFinishedNotification() {
		notificationManager.notify(TRIAL_PERIOD_IS_FINISHED_NOTIFICATION_ID,
				notificationBuilder.buildTrialPeriodIsFinishedNotification());
	}

	/**
	 * Errors raised without an exception still need a non-null map value, so Errors.NULL_ERROR_OBJ
	 * is passed.
	 */
	public void showError(int error) {
		showError(error, Errors.NULL_ERROR_OBJ);
	}

	/**
	 * Storing and reposting happen under one lock, so two concurrent callers cannot post their
	 * snapshots out of order. Reporting the same code again overwrites its details and rebuilds
	 * the notification.
	 */
	public synchronized void showError(int error, Exception details) {
		errors.put(error, details);

		showErrorsNotification();
	}

	public synchronized void cancelAllErrors() {
		LogUtils.logd(LOG_TAG, "Cancelling errors.");

		errors.clear();

		cancelErrorsNotification();
	}

	/**
	 * Nothing is reposted if the code was not present. Otherwise the notification is cancelled
	 * when this was the last error, or rebuilt from the remaining ones.
	 */
	public synchronized void cancelError(int error) {
		Exception removed = errors.remove(error);
		if (removed != null) {
			if (errors.isEmpty()) {
				cancelErrorsNotification();
			} else {
				showErrorsNotification();
			}
		}
	}

	/**
	 * Adds the given permissions to those already shown rather than replacing them.
	 */
	public void showMissingPermissionsNotification(Permissions.Permission... permissions) {
		internalUpdateMissingPermissionsNotification(MissingPermissionsTreatmentMode.MERGE, permissions);
	}

	public void updateMissingPermissionsNotification(MissingPermissionsTreatmentMode updateMode, Permissions.Permission... permissions) {
		internalUpdateMissingPermissionsNotification(updateMode, permissions);
	}

	public void cancelMissingPermissionsNotification() {
		notificationManager.cancel(MISSING_PERMISSIONS_NOTIFICATION_ID);
	}

	/**
	 * The TreeMap copy gives the builder a snapshot sorted by ascending error code (for example 0,
	 * 3, 8), which concurrent writes to the live map cannot change while it is being built.
	 */
	private void showErrorsNotification() {
		notificationManager.notify(ERRORS_NOTIFICATION_ID,
				notificationBuilder.buildErrorsNotification(new TreeMap<>(errors)));
	}

	private void cancelErrorsNotification() {
		notificationManager.cancel(ERRORS_NOTIFICATION_ID);
	}

	/**
	 * getActiveNotifications needs API level 23, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void internalUpdateMissingPermissionsNotification(MissingPermissionsTreatmentMode updateMode,
	                                                          Permissions.Permission... permissions) {
		Set<Permissions.Permission> missingPermissions = new HashSet<>();
		Set<Permissions.Permission> currentPermissions = new HashSet<>();

		// Permissions already shown are stored in the extras of the active notification
		final StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
		// Only this app's active notifications are returned. The loop stops at the first one with
		// the permissions id; if none is active, currentPermissions stays empty.
		for (final StatusBarNotification statusBarNotification : activeNotifications) {
			if (statusBarNotification.getId() == MISSING_PERMISSIONS_NOTIFICATION_ID) {
				Bundle bundle = statusBarNotification.getNotification().extras;
				if (bundle != null) {
					currentPermissions.addAll(
							CollectionUtils.fromStringArrayList(Permissions.Permission.class,
									bundle.getStringArrayList(PERMISSIONS_ARG)));
				}

				break;
			}
		}

		// Example with {CAMERA} already shown: MERGE with ACTIVITY_RECOGNITION gives {CAMERA,
		// ACTIVITY_RECOGNITION}; REPLACE with ACTIVITY_RECOGNITION gives {ACTIVITY_RECOGNITION};
		// REMOVE with CAMERA gives an empty set, which cancels the notification.
		switch (updateMode) {
			case MERGE:
				missingPermissions.addAll(Arrays.asList(permissions));
				missingPermissions.addAll(currentPermissions);
				break;
			case REPLACE:
				missingPermissions.addAll(Arrays.asList(permissions));
				break;
			case REMOVE:
				missingPermissions.addAll(currentPermissions);
				missingPermissions.removeAll(Arrays.asList(permissions));
				break;
			default:
				throw new IllegalArgumentException("Unexpected update mode: " + updateMode);
		}

		// An empty result, for example REPLACE called with no permissions, removes the
		// notification instead of posting an empty one.
		if (missingPermissions.isEmpty()) {
			cancelMissingPermissionsNotification();
		} else {
			Notification notification =
					notificationBuilder.buildMissingPermissionsNotification(missingPermissions);

			// The permission list is written into the notification's extras because the next
			// update reads it back from there.
			Bundle extras = new Bundle();
			extras.putStringArrayList(PERMISSIONS_ARG,
					CollectionUtils.toStringArrayList(missingPermissions));
			// putAll keeps any extras the builder already set and adds the permission list,
			// overwriting only the PERMISSIONS_ARG key.
			if (notification.extras == null) {
				notification.extras = extras;
			} else {
				notification.extras.putAll(extras);
			}

			notificationManager.notify(MISSING_PERMISSIONS_NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Maps error kinds to distinct integer codes from 0 to 9, which are the keys of the errors
	 * map. Plugin-related codes are looked up first by category and then by plugin.
	 */
	public static class Errors {
		//Failed to start plugin
		private static final int FAILED_TO_START_FACE_DETECTION_PLUGIN = 0;
		private static final int FAILED_TO_START_ACTIVITY_RECOGNITION_PLUGIN = 1;
		//Plugin is not supported
		private static final int FACE_DETECTION_IS_NOT_SUPPORTED = 2;
		private static final int ACTIVITY_RECOGNITION_IS_NOT_SUPPORTED = 3;
		//Plugin is incompatible
		private static final int FACE_DETECTION_PLUGIN_IS_INCOMPATIBLE = 4;
		private static final int ACTIVITY_RECOGNITION_PLUGIN_IS_INCOMPATIBLE = 5;
		//Other errors
		private static final int FAILED_TO_START_FACE_DETECTION = 6;
		private static final int FACE_DETECTION_FAILED = 7;
		private static final int CAN_NOT_WRITE_SETTINGS = 8;
		private static final int FAILED_TO_START_KSO = 9;

		/**
		 * Shared placeholder details for errors reported without an exception.
		 */
		public static Exception NULL_ERROR_OBJ = new Exception();

		private static final String FAILED_TO_START_PLUGIN = "FAILED_TO_START_PLUGIN";
		private static final String PLUGIN_IS_NOT_SUPPORTED = "PLUGIN_IS_NOT_SUPPORTED";
		private static final String PLUGIN_IS_NOT_COMPATIBLE = "PLUGIN_IS_NOT_COMPATIBLE";

		/**
		 * Category name, then plugin, then error code. It is filled once in the static block
		 * below, with one entry for each of the two plugins under each of the three categories.
		 */
		private static final Map<String, Map<PluginsManager.Plugin, Integer>> PLUGIN_ERRORS = new HashMap<>();

		static {
			PLUGIN_ERRORS.put(FAILED_TO_START_PLUGIN,
					MapBuilder.<PluginsManager.Plugin, Integer>hashMapBuilder()
							.put(PluginsManager.Plugin.FACE_DETECTION, FAILED_TO_START_FACE_DETECTION_PLUGIN)
							.put(PluginsManager.Plugin.ACTIVITY_RECOGNITION, FAILED_TO_START_ACTIVITY_RECOGNITION_PLUGIN)
							.build());

			PLUGIN_ERRORS.put(PLUGIN_IS_NOT_SUPPORTED,
					MapBuilder.<PluginsManager.Plugin, Integer>hashMapBuilder()
							.put(PluginsManager.Plugin.FACE_DETECTION, FACE_DETECTION_IS_NOT_SUPPORTED)
							.put(PluginsManager.Plugin.ACTIVITY_RECOGNITION, ACTIVITY_RECOGNITION_IS_NOT_SUPPORTED)
							.build());

			PLUGIN_ERRORS.put(PLUGIN_IS_NOT_COMPATIBLE,
					MapBuilder.<PluginsManager.Plugin, Integer>hashMapBuilder()
							.put(PluginsManager.Plugin.FACE_DETECTION, FACE_DETECTION_PLUGIN_IS_INCOMPATIBLE)
							.put(PluginsManager.Plugin.ACTIVITY_RECOGNITION, ACTIVITY_RECOGNITION_PLUGIN_IS_INCOMPATIBLE)
							.build());
		}

		/**
		 * Example: failedToStartPlugin(ACTIVITY_RECOGNITION) returns 1, and
		 * pluginIsIncompatible(FACE_DETECTION) returns 4.
		 */
		public static int failedToStartPlugin(PluginsManager.Plugin plugin) {
			return getPluginError(plugin, FAILED_TO_START_PLUGIN);
		}

		public static int pluginIsNotSupported(PluginsManager.Plugin plugin) {
			return getPluginError(plugin, PLUGIN_IS_NOT_SUPPORTED);
		}

		public static int pluginIsIncompatible(PluginsManager.Plugin plugin) {
			return getPluginError(plugin, PLUGIN_IS_NOT_COMPATIBLE);
		}

		public static int failedToStartFaceDetection() {
			return FAILED_TO_START_FACE_DETECTION;
		}

		public static int faceDetectionFailed() {
			return FACE_DETECTION_FAILED;
		}

		public static int canNotWriteSettings() {
			return CAN_NOT_WRITE_SETTINGS;
		}

		public static int failedToStartKso() {
			return FAILED_TO_START_KSO;
		}

		/**
		 * The category is one of the three private constants, all registered in the static block.
		 * A plugin missing from that category's map yields null, and the state check throws before
		 * the null is unboxed.
		 */
		private static int getPluginError(PluginsManager.Plugin plugin, String errorType) {
			Integer res = PLUGIN_ERRORS.get(errorType).get(plugin);

			Preconditions.checkState(res != null);

			return res;
		}
	}

	/**
	 * How internalUpdateMissingPermissionsNotification combines the given permissions with those
	 * already shown.
	 */
	public enum MissingPermissionsTreatmentMode {
		REPLACE,
		MERGE,
		REMOVE,
	}
}
