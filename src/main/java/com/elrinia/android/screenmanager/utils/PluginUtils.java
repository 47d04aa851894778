/*
 * Answers questions about the optional plugin apps: whether each is installed, available, holds
 * its permission, and is version-compatible with the host app. Compatibility is checked both ways
 * through manifest meta-data. The host app's meta-data names the minimum plugin version, and each
 * plugin's meta-data names the minimum host version. A missing or zero requirement counts as
 * compatible. Availability also needs plugins enabled in preferences and a license that is full or
 * in trial. The Plugin enum ties each plugin to its package name under a shared prefix.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrinia.android.screenmanager.licensing.LicenseManager;

public class PluginUtils {
    /**
     * Shared by both plugin package names and exposed through Plugin.PACKAGE_PREFIX.
     */
    private static final String PLUGIN_PACKAGE_PREFIX = "com.elrinia.android.screenmanager.plugins";

    private static final String ACTIVITY_RECOGNITION_PLUGIN_PACKAGE_NAME = PLUGIN_PACKAGE_PREFIX + ".activityrecognition";
    private static final String FACE_DETECTION_PLUGIN_PACKAGE_NAME = PLUGIN_PACKAGE_PREFIX + ".facedetection";

    /**
     * Checks the permission against the plugin's package, not the host app's, and each plugin
     * needs a different permission.
     */
    public static boolean hasRequiredPermissions(Context context, Plugin plugin) {
        boolean result;

        switch (plugin) {
            case FACE_DETECTION:
                result = Permissions.hasCameraPermission(context, plugin.getPackageName());
                break;
            case ACTIVITY_RECOGNITION:
                result = Permissions.hasActivityRecognitionPermission(context, plugin.getPackageName());
                break;
            default:
                throw new IllegalArgumentException("Unexpected plugin: " + plugin);
        }

        return result;
    }

    private static int getActualPluginVersionCode(Context context, Plugin plugin) {
        return PackageUtils.getVersionCode(context, plugin.getPackageName());
    }

    private static int getActualHostApplicationVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }

    /**
     * Reads the host app's own meta-data under a per-plugin key. It yields 0 when the bundle or
     * key is absent. The checked lookup failure is rethrown unchecked, so callers never handle it.
     */
    private static int getRequiredPluginVersionCode(Context context, Plugin plugin) {
        int requiredVersionCode = 0;
        try {
            Bundle bundle = PackageUtils.getApplicationMetaData(context, context.getPackageName());
            if (bundle != null) {
                requiredVersionCode = bundle.getInt(getPluginVersionKey(plugin), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return requiredVersionCode;
    }

    /**
     * Returns an empty string when no version name is declared, so callers can show it as is.
     */
    public static String getRequiredPluginVersionName(Context context, Plugin plugin) {
        String requiredVersionName = "";
        try {
            Bundle bundle = PackageUtils.getApplicationMetaData(context, context.getPackageName());
            if (bundle != null) {
                requiredVersionName = bundle.getString(getPluginVersionNameKey(plugin), "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return requiredVersionName;
    }

    /**
     * Reads the plugin package's meta-data rather than the host's, because here the requirement
     * points the other way.
     */
    private static int getRequiredHostAppVersionCode(Context context, Plugin plugin) {
        int requiredVersionCode = 0;
        try {
            Bundle bundle = PackageUtils.getApplicationMetaData(context, plugin.getPackageName());
            if (bundle != null) {
                requiredVersionCode = bundle.getInt("REQUIRED_HOST_APPLICATION_VERSION_CODE", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return requiredVersionCode;
    }

    public static String getRequiredHostAppVersionName(Context context, Plugin plugin) {
        String requiredVersionName = "";
        try {
            Bundle bundle = PackageUtils.getApplicationMetaData(context, plugin.getPackageName());
            if (bundle != null) {
                requiredVersionName = bundle.getString("REQUIRED_HOST_APPLICATION_VERSION_NAME", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return requiredVersionName;
    }

    public static boolean isPluginInstalled(Context context, Plugin plugin) {
        return PackageUtils.isPackageInstalled(context, plugin.getPackageName());
    }

    /**
     * Returns false for a plugin that is not installed, before any meta-data of the host is read.
     */
    public static boolean isPluginOfCompatibleVersion(Context context, Plugin plugin) {
        boolean result = false;
        if (isPluginInstalled(context, plugin)) {
            int actualVersionCode = getActualPluginVersionCode(context, plugin);
            int requiredVersionCode = getRequiredPluginVersionCode(context, plugin);

            // Worked case: an installed code of 5 against a required 7 gives false, while a
            // required 5 or 0 gives true.
            result = requiredVersionCode == 0 || actualVersionCode >= requiredVersionCode;
        }

        return result;
    }

    /**
     * The install check comes first because getRequiredHostAppVersionCode reads the plugin's
     * package and throws when that package is missing.
     */
    public static boolean isHostAppOfCompatibleVersion(Context context, Plugin plugin) {
        boolean result = false;
        if (isPluginInstalled(context, plugin)) {
            int actualVersionCode = getActualHostApplicationVersionCode(context);
            int requiredVersionCode = getRequiredHostAppVersionCode(context, plugin);

            result = requiredVersionCode == 0 || actualVersionCode >= requiredVersionCode;
        }

        return result;
    }

    public static boolean isActivityRecognitionPluginAvailable(Context context) {
        return isPluginAvailable(context, Plugin.ACTIVITY_RECOGNITION);
    }

    public static boolean isFaceDetectionPluginAvailable(Context context) {
        return isPluginAvailable(context, Plugin.FACE_DETECTION);
    }

    /**
     * The checks short-circuit in order, so the package and license lookups run only when plugins
     * are enabled in preferences.
     */
    private static boolean isPluginAvailable(Context context, Plugin plugin) {
        return PreferenceUtils.arePluginsEnabled(context)
                && isPluginInstalled(context, plugin)
                && LicenseManager.isFullVersionOrInTrial(context);
    }

    /**
     * Each enum constant must have a case here. Otherwise the version check throws
     * IllegalArgumentException.
     */
    private static String getPluginVersionKey(Plugin plugin) {
        String result;

        switch (plugin) {
            case ACTIVITY_RECOGNITION:
                result = "REQUIRED_ACTIVITY_RECOGNITION_PLUGIN_VERSION_CODE";
                break;
            case FACE_DETECTION:
                result = "REQUIRED_FACE_DETECTION_PLUGIN_VERSION_CODE";
                break;
            default:
                throw new IllegalArgumentException("Unexpected plugin: " + plugin);
        }

        return result;
    }

    /**
     * Mirrors getPluginVersionKey and returns the display-name key that sits beside each
     * version-code key.
     */
    private static String getPluginVersionNameKey(Plugin plugin) {
        String result;

        switch (plugin) {
            case ACTIVITY_RECOGNITION:
                result = "REQUIRED_ACTIVITY_RECOGNITION_PLUGIN_VERSION_NAME";
                break;
            case FACE_DETECTION:
                result = "REQUIRED_FACE_DETECTION_PLUGIN_VERSION_NAME";
                break;
            default:
                throw new IllegalArgumentException("Unexpected plugin: " + plugin);
        }

        return result;
    }

    public enum Plugin {
        FACE_DETECTION(FACE_DETECTION_PLUGIN_PACKAGE_NAME),
        ACTIVITY_RECOGNITION(ACTIVITY_RECOGNITION_PLUGIN_PACKAGE_NAME);

        /**
         * Re-exposes the private prefix so code outside this class can tell plugin packages apart
         * by name.
         */
        public static final String PACKAGE_PREFIX = PLUGIN_PACKAGE_PREFIX;

        private final String packageName;

        Plugin(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
