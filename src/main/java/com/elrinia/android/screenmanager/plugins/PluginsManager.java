/*
 * Decides whether each of the two optional plugin apps can be used, by checking device features,
 * runtime permissions held by the plugin package, installation, and version compatibility in both
 * directions. Each side declares, in its application metadata, the minimum version it needs of the
 * other, and a missing value counts as 0, meaning no requirement. isPluginAvailable covers user
 * settings, installation and licence, while isPluginRequirementsSatisfied covers the technical
 * checks. The Plugin enum ties each plugin to its package name and converts package names back to
 * plugins.
 */
package com.elrinia.android.screenmanager.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.utils.Features;
import com.elrinia.android.screenmanager.utils.PackageUtils;

public class PluginsManager {
	private static final String PLUGIN_PACKAGE_PREFIX = "com.elrinia.android.screenmanager.plugins";
	private static final String FACE_DETECTION_PLUGIN_PACKAGE_NAME = PLUGIN_PACKAGE_PREFIX + ".facedetection";
	private static final String ACTIVITY_RECOGNITION_PLUGIN_PACKAGE_NAME = PLUGIN_PACKAGE_PREFIX + ".activityrecognition";

	private final Context context;
	private final LicenseManager licenseManager;
	private final PreferenceManager preferenceManager;

	public PluginsManager(Context context, LicenseManager licenseManager, PreferenceManager preferenceManager) {
		this.context = context;
		this.licenseManager = licenseManager;
		this.preferenceManager = preferenceManager;
	}

	/**
	 * Each plugin is mapped to the device feature it depends on. Any other value throws.
	 */
	public boolean isPluginSupported(Plugin plugin) {
		boolean isSupported;
		switch (plugin) {
			case FACE_DETECTION:
				isSupported = Features.isFeatureSupported(context, Features.Feature.FACE_DETECTION);
				break;
			case ACTIVITY_RECOGNITION:
				isSupported = Features.isFeatureSupported(context, Features.Feature.ACTIVITY_RECOGNITION);
				break;
			default:
				throw new IllegalArgumentException("Unexpected plugin: " + plugin);
		}

		return isSupported;
	}

	/**
	 * Permissions are checked for the plugin's package, not for this app, and the check stops at
	 * the first one missing.
	 */
	public boolean hasRequiredPermissions(Plugin plugin) {
		Permissions.Permission[] requiredPermissions = getPluginRequiredPermissions(plugin);
		for (Permissions.Permission permission : requiredPermissions) {
			if (!Permissions.hasPermission(context, plugin.getPackageName(), permission)) {
				return false;
			}
		}

		return true;
	}

	public Permissions.Permission[] getPluginRequiredPermissions(Plugin plugin) {
		Permissions.Permission[] requiredPermissions;

		switch (plugin) {
			case FACE_DETECTION:
				requiredPermissions = new Permissions.Permission[]{Permissions.Permission.CAMERA};
				break;
			case ACTIVITY_RECOGNITION:
				requiredPermissions = new Permissions.Permission[]{Permissions.Permission.ACTIVITY_RECOGNITION};
				break;
			default:
				throw new IllegalArgumentException("Unexpected plugin: " + plugin);
		}

		return requiredPermissions;
	}

	public boolean isPluginInstalled(Plugin plugin) {
		return PackageUtils.isPackageInstalled(context, plugin.getPackageName());
	}

	/**
	 * The minimum plugin version comes from this app's metadata. For example, required 12 and
	 * installed 15 is compatible, required 0 always is, and a plugin that is not installed never
	 * is.
	 */
	public boolean isPluginOfCompatibleVersion(Plugin plugin) {
		boolean isCompatible = false;

		if (isPluginInstalled(plugin)) {
			int actualVersionCode = getActualPluginVersionCode(plugin);
			int requiredVersionCode = getRequiredPluginVersionCode(plugin);

			isCompatible = requiredVersionCode == 0 || actualVersionCode >= requiredVersionCode;
		}

		return isCompatible;
	}

	/**
	 * The mirror check: the plugin's own metadata states the minimum version of this app, compared
	 * with this app's installed version code.
	 */
	public boolean isHostAppOfCompatibleVersion(Plugin plugin) {
		boolean isCompatible = false;

		if (isPluginInstalled(plugin)) {
			int actualVersionCode = getActualHostApplicationVersionCode();
			int requiredVersionCode = getRequiredHostAppVersionCode(plugin);

			isCompatible = requiredVersionCode == 0 || actualVersionCode >= requiredVersionCode;
		}

		return isCompatible;
	}

	/**
	 * Checked in this order; a short circuit skips the installation and licence checks when
	 * plugins are disabled in preferences.
	 */
	public boolean isPluginAvailable(Plugin plugin) {
		return preferenceManager.arePluginsEnabled() &&
				isPluginInstalled(plugin) && licenseManager.isFullVersionOrInTrial();
	}

	/**
	 * The version checks also return false when the plugin is not installed, so true here implies
	 * that it is installed.
	 */
	public boolean isPluginRequirementsSatisfied(Plugin plugin) {
		return isPluginSupported(plugin) &&
				hasRequiredPermissions(plugin) &&
				isPluginOfCompatibleVersion(plugin) &&
				isHostAppOfCompatibleVersion(plugin);
	}

	public boolean isFaceDetectionPluginAvailable() {
		return isPluginAvailable(Plugin.FACE_DETECTION);
	}

	public boolean isFaceDetectionPluginRequirementsSatisfied() {
		return isPluginRequirementsSatisfied(Plugin.FACE_DETECTION);
	}

	public boolean isActivityRecognitionPluginAvailable() {
		return isPluginAvailable(Plugin.ACTIVITY_RECOGNITION);
	}

	public boolean isActivityRecognitionPluginRequirementsSatisfied() {
		return isPluginRequirementsSatisfied(Plugin.ACTIVITY_RECOGNITION);
	}

	/**
	 * Returns an empty string when the metadata or the key is absent. A NameNotFoundException from
	 * the lookup is rethrown unchecked.
	 */
	public String getRequiredPluginVersionName(Plugin plugin) {
		try {
			Bundle appMetaData = PackageUtils.getApplicationMetaData(context, context.getPackageName());
			return appMetaData != null ? appMetaData.getString(getPluginVersionNameKey(plugin), "") : "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads from the plugin package's metadata, so it relies on that package being found;
	 * otherwise the NameNotFoundException is rethrown unchecked.
	 */
	public String getRequiredHostAppVersionName(Plugin plugin) {
		try {
			Bundle appMetaData = PackageUtils.getApplicationMetaData(context, plugin.getPackageName());
			return appMetaData != null ? appMetaData.getString("REQUIRED_HOST_APPLICATION_VERSION_NAME", "") : "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Metadata keys in this app's manifest that hold the minimum version code of each plugin.
	 */
	private String getPluginVersionKey(Plugin plugin) {
		String key;
		switch (plugin) {
			case FACE_DETECTION:
				key = "REQUIRED_FACE_DETECTION_PLUGIN_VERSION_CODE";
				break;
			case ACTIVITY_RECOGNITION:
				key = "REQUIRED_ACTIVITY_RECOGNITION_PLUGIN_VERSION_CODE";
				break;
			default:
				throw new IllegalArgumentException("Unexpected plugin: " + plugin);
		}

		return key;
	}

	private String getPluginVersionNameKey(Plugin plugin) {
		String key;
		switch (plugin) {
			case FACE_DETECTION:
				key = "REQUIRED_FACE_DETECTION_PLUGIN_VERSION_NAME";
				break;
			case ACTIVITY_RECOGNITION:
				key = "REQUIRED_ACTIVITY_RECOGNITION_PLUGIN_VERSION_NAME";
				break;
			default:
				throw new IllegalArgumentException("Unexpected plugin: " + plugin);
		}

		return key;
	}

	private int getActualPluginVersionCode(Plugin plugin) {
		return PackageUtils.getVersionCode(context, plugin.getPackageName());
	}

	/**
	 * An absent metadata bundle or key yields 0, which the compatibility checks treat as no
	 * requirement.
	 */
	private int getRequiredPluginVersionCode(Plugin plugin) {
		try {
			Bundle appMetaData = PackageUtils.getApplicationMetaData(context, context.getPackageName());
			return appMetaData != null ? appMetaData.getInt(getPluginVersionKey(plugin), 0) : 0;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private int getActualHostApplicationVersionCode() {
		return PackageUtils.getVersionCode(context);
	}

	/**
	 * Read from the plugin's metadata. A value of 0, including when it is absent, accepts any host
	 * version.
	 */
	private int getRequiredHostAppVersionCode(Plugin plugin) {
		try {
			Bundle appMetaData = PackageUtils.getApplicationMetaData(context, plugin.getPackageName());
			return appMetaData != null ? appMetaData.getInt("REQUIRED_HOST_APPLICATION_VERSION_CODE", 0) : 0;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public enum Plugin {
		FACE_DETECTION(FACE_DETECTION_PLUGIN_PACKAGE_NAME),
		ACTIVITY_RECOGNITION(ACTIVITY_RECOGNITION_PLUGIN_PACKAGE_NAME);

		public static final String PACKAGE_PREFIX = PLUGIN_PACKAGE_PREFIX;

		private final String packageName;

		Plugin(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}

		/**
		 * Only exact package names match. Any other string, including null, throws
		 * IllegalArgumentException.
		 */
		public static Plugin of(String pluginPackage) {
			if (FACE_DETECTION_PLUGIN_PACKAGE_NAME.equals(pluginPackage)) {
				return FACE_DETECTION;
			} else if (ACTIVITY_RECOGNITION_PLUGIN_PACKAGE_NAME.equals(pluginPackage)) {
				return ACTIVITY_RECOGNITION;
			} else {
				throw new IllegalArgumentException(String.format("'%s' is not a plugin package.", pluginPackage));
			}
		}
	}
}
