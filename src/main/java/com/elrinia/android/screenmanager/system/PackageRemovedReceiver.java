/*
 * Watches package-removal broadcasts. When one of two named plugin packages is uninstalled
 * outright, it removes the keeping-screen-on conditions that depend on that plugin from the stored
 * preferences. Each removal reads the stored condition set, edits a copy and writes it back, so
 * removing a condition that is not stored simply saves the set unchanged.
 */
package com.elrinia.android.screenmanager.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.HashSet;
import java.util.Set;

public class PackageRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // An update sends the removal too, flagged as replacing; the plugin then stays installed.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            final Uri uri = intent.getData();
            if (uri != null) {
                // The data Uri has the form package:<name>, and its scheme-specific part is the
                // bare package name compared below. Removal of any other package changes nothing.
                final String pkgName = uri.getSchemeSpecificPart();
                if ("com.elrinia.android.screenmanager.plugins.facedetection".equals(pkgName)) {
                    removeLookingAtTheScreenCondition(context);
                } else if ("com.elrinia.android.screenmanager.plugins.activityrecognition".equals(pkgName)) {
                    removePhysicalActivitiesConditions(context);
                }
            }
        }
    }

    private void removePhysicalActivitiesConditions(final Context context) {
        // The stored conditions are copied into a new HashSet, so the set returned by
        // PreferenceUtils is never modified directly. Only the edited copy is saved.
        final Set<String> ksoConditions = new HashSet<String>();
        ksoConditions.addAll(PreferenceUtils.getKeepingScreenOnConditions(context));
        // removeAll drops every physical-activity entry that is present and ignores those that are
        // not.
        ksoConditions.removeAll(PreferenceUtils.KeepingScreenOnConditions.PHYSICAL_ACTIVITIES);
        PreferenceUtils.setKeepingScreenOnConditions(context, ksoConditions);
    }

    private void removeLookingAtTheScreenCondition(final Context context) {
        final Set<String> ksoConditions = new HashSet<String>();
        ksoConditions.addAll(PreferenceUtils.getKeepingScreenOnConditions(context));
        // The read and the write are two separate preference calls. A change stored by other code
        // between them would be overwritten by this save.
        ksoConditions.remove("LOOKING_AT_THE_SCREEN");
        PreferenceUtils.setKeepingScreenOnConditions(context, ksoConditions);
    }
}
