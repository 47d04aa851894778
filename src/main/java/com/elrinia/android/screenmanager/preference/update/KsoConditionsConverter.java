/*
 * Reads the old string set once and writes a true flag for each charging or selected-app entry and
 * a plugin-dependent flag for a looking-at-the-screen entry. The three activity entries are
 * gathered into an EnumSet, which is stored together with its detection flag only when it is not
 * empty. Conditions absent from the old set are never written.
 */
package com.elrinia.android.screenmanager.preference.update;

import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.CommonConstants.KSOConditions;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Converts the old multi-select keeping-screen-on conditions into a setting per condition and the chosen
 * physical activities. A condition whose plugin is not available is left off.
 */
public class KsoConditionsConverter extends PreferenceUpdate {

    private final PreferenceManager preferenceManager;
    private final PluginsManager pluginsManager;

    public KsoConditionsConverter(PreferenceManager preferenceManager, PluginsManager pluginsManager) {
        // This code is what PreferenceUpdater stores after the run; changing it makes the update
        // run again.
        super("PREF_2016-05-01_01");
        this.preferenceManager = preferenceManager;
        this.pluginsManager = pluginsManager;
    }

    @Override
    public void apply() {
        Set<String> conditions = preferenceManager.getKeepingScreenOnConditions();
        Set<ActivityType> activities = EnumSet.noneOf(ActivityType.class);
        for (String condition : conditions) {
            // Values matching no case are skipped without error.
            switch (condition) {
                case KSOConditions.CHARGING:
                case KSOConditions.SELECTED_APP_IS_IN_THE_FOREGROUND:
                    // valueOf needs the old value to equal the KSOCondition constant name exactly,
                    // else it throws IllegalArgumentException.
                    preferenceManager.setKSOFor(KSOCondition.valueOf(condition), true);
                    break;
                case KSOConditions.LOOKING_AT_THE_SCREEN:
                    preferenceManager.setKSOFor(KSOCondition.LOOKING_AT_THE_SCREEN,
                            pluginsManager.isFaceDetectionPluginAvailable());
                    break;
                case KSOConditions.ON_FOOT:
                case KSOConditions.IN_VEHICLE:
                case KSOConditions.ON_BICYCLE:
                    activities.add(ActivityType.valueOf(condition));
                    break;
            }
        }
        // With old entries KSOConditions.CHARGING, ON_FOOT and IN_VEHICLE, the charging flag
        // becomes true, the stored activities are ON_FOOT and IN_VEHICLE, and the detection flag
        // follows the activity-recognition plugin.
        if (!activities.isEmpty()) {
            preferenceManager.setPhysicalActivitiesToKSO(activities);
            preferenceManager.setKSOFor(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED,
                    pluginsManager.isActivityRecognitionPluginAvailable());
        }
    }
}
