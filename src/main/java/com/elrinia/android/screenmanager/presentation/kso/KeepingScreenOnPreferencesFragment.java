package com.elrinia.android.screenmanager.presentation.kso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.billing.NoOpRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.collections.CollectionUtils;
import com.elrinia.android.commons.collections.Sets;
import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.lang.StringUtils;
import com.elrinia.android.commons.system.IntentFilters;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.preference.MultiSelectListPreference;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.elrinia.android.screenmanager.utils.PluginUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Preference screen for keep-screen-on conditions. Listeners are attached in onResume and detached
 * in onPause; the package receiver and shared-preference listener live from onCreate to onDestroy.
 */
public class KeepingScreenOnPreferencesFragment extends PreferenceFragment implements DialogFragment.DialogFragmentListener {

    /**
     * Request code passed to the confirmation dialog so onButtonClicked can tell its answer from
     * upgrade dialogs.
     */
    private static final int SWITCH_SHOW_NOTIFICATION_RQ = 100;

    private RestrictedExecutor restrictedExecutor;

    private Preference ksoAppsPreference;

    private Preference faceDetectionPreference;

    private Preference activityRecognitionPreference;

    private CheckBoxPreference showNotificationPreference;
    private MultiSelectListPreference keepingScreenOnConditionsPreference;

    private BroadcastReceiver packageReceiver;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * Bridges the background count to the UI. Each update pushes into this subject, and the
     * subscription made in onCreate renders the summary.
     */
    private PublishSubject<Long> ksoAppsCounterSubject = PublishSubject.create();
    private Subscription ksoAppsCounterSubscription;

    /**
     * Returns a copy of the given codes without those whose plugin is not installed. The input is
     * left unchanged, and order and duplicates are kept.
     */
    private List<String> getAvailableKeepingScreenOnConditions(Collection<String> keepingScreenOnConditions) {
        List<String> result = new ArrayList<>();
        result.addAll(keepingScreenOnConditions);

        if (!PluginUtils.isFaceDetectionPluginAvailable(getActivity()))
            result.remove("LOOKING_AT_THE_SCREEN");
        if (!PluginUtils.isActivityRecognitionPluginAvailable(getActivity()))
            result.removeAll(PreferenceUtils.KeepingScreenOnConditions.PHYSICAL_ACTIVITIES);

        return result;
    }

    /**
     * Maps each condition code to its display name by position in the parallel code and name
     * arrays. An unknown code is shown as the raw code, so the output always has the same length
     * as the input.
     */
    private String[] getKeepingScreenOnConditionNames(String[] conditions) {
        List<String> names = new ArrayList<>();
        String[] conditionCodes = getResources().getStringArray(R.array.kso_condition_codes);
        String[] conditionNames = getResources().getStringArray(R.array.kso_condition_names);
        for (String condition : conditions) {
            int index = CollectionUtils.find(conditionCodes, condition);
            if (index >= 0)
                names.add(conditionNames[index]);
            else
                names.add(condition);
        }
        return names.toArray(new String[names.size()]);
    }

    public static KeepingScreenOnPreferencesFragment newInstance() {
        return new KeepingScreenOnPreferencesFragment();
    }

    private void updateActivityRecognitionPreference() {
        activityRecognitionPreference.setEnabled(PreferenceUtils.areTherePhysicalActivitiesAmongKeepingScreenOnConditions(getActivity()));
    }

    /**
     * Enables the applications entry only when the foreground-app condition is selected, then
     * counts the selected apps off the main thread.
     */
    private void updateApplicationsPreference() {
        ksoAppsPreference.setEnabled(PreferenceUtils.isKeepScreenOnWhileSelectedAppIsInTheForeground(getActivity()));
        // Count selected applications in background thread
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // Only onNext is emitted, never onCompleted, so the subject is not completed and
                // later counts still reach the summary subscriber.
                subscriber.onNext(AppPreferenceUtils.countKeepingScreenOn());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ksoAppsCounterSubject);
    }

    private void updateFaceDetectionPreference() {
        faceDetectionPreference.setEnabled(PreferenceUtils.isKeepScreenOnWhileLookingAtTheScreen(getActivity()));
    }

    /**
     * An empty selection shows the default summary. Otherwise names are ordered by
     * KeepingScreenOnConditionsComparator, joined with the delimiter and lowercased. Codes without
     * a name are shown raw.
     */
    private void updateKeepingScreenOnConditionsPreferenceSummary(Collection<String> conditionCodes) {
        if (conditionCodes.isEmpty())
            keepingScreenOnConditionsPreference.setSummary(R.string.keeping_screen_on_conditions_preference_default_summary);
        else {
            // LinkedHashSet keeps the comparator order while dropping duplicate display names.
            Set<String> conditions = new LinkedHashSet<>();
            for (String condition : Sets.newTreeSet(new KeepingScreenOnConditionsComparator(), conditionCodes)) {
                int index = CollectionUtils.find(getResources().getStringArray(R.array.kso_condition_codes), condition);
                if (index > -1)
                    condition = getResources().getStringArray(R.array.kso_condition_names)[index];
                conditions.add(condition);
            }
            keepingScreenOnConditionsPreference.setSummary(getString(R.string.keeping_screen_on_conditions_preference_summary,
                                                                     StringUtils.join(conditions, getString(R.string.keeping_screen_on_conditions_delimiter)).toLowerCase()));
        }
    }

    /**
     * Offers only conditions whose plugin is installed, so the choices follow plugin installs and
     * removals.
     */
    private void updateKeepingScreenOnConditionsPreferenceValues() {
        List<String> availableKeepingScreenOnConditions = getAvailableKeepingScreenOnConditions(Arrays.asList(getResources().getStringArray(R.array.kso_condition_codes)));
        String[] keepingScreenOnPreferenceValues = availableKeepingScreenOnConditions.toArray(new String[availableKeepingScreenOnConditions.size()]);
        keepingScreenOnConditionsPreference.setEntryValues(keepingScreenOnPreferenceValues);
        keepingScreenOnConditionsPreference.setEntries(getKeepingScreenOnConditionNames(keepingScreenOnPreferenceValues));
    }

    @Override
    public void onButtonClicked(DialogFragment dialogFragment, int rq, int button) {
        // Upgrade dialogs are handled first; any other request code falls through to this
        // fragment's own cases.
        if (UpgradeRequestHandler.handle(getActivity(), rq, button))
            return;

        switch (rq) {
            case SWITCH_SHOW_NOTIFICATION_RQ:
                if (DialogFragment.isPositiveButton(button)) {
                    // Confirming flips the stored flag. The shared-preference listener then
                    // updates the checkbox, since the change listener had refused the direct
                    // change.
                    PreferenceUtils.setShowNotificationWhileKeepingScreenOn(getActivity(), !PreferenceUtils.isShowNotificationWhileKeepingScreenOn(getActivity()));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keeping_screen_on_preferences);

        // Passing this fragment lets the executor show dialogs that report back to
        // onButtonClicked.
        restrictedExecutor = RestrictedExecutorFactory.defaultIfPossible(getActivity(), this);

        ksoAppsPreference = findPreference("applications_preference");
        faceDetectionPreference = findPreference("face_detection_preference");
        activityRecognitionPreference = findPreference("activity_recognition_preference");
        showNotificationPreference = (CheckBoxPreference) findPreference("show_notification_while_keeping_screen_on_preference");
        keepingScreenOnConditionsPreference = (MultiSelectListPreference) findPreference("keeping_screen_on_conditions_preference");

        // Runs before any listener is attached, so the choices reflect plugins present at
        // creation.
        updateKeepingScreenOnConditionsPreferenceValues();

        packageReceiver = new PackageReceiver();
        // Listens for plugin install and removal while the fragment exists, not only while it is
        // visible. It is unregistered in onDestroy.
        getActivity().registerReceiver(packageReceiver, IntentFilters.packageAddedRemovedChanged());

        preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // The enabled state of dependent entries follows the selected conditions.
                if ("keeping_screen_on_conditions_preference".equals(key)) {
                    updateApplicationsPreference();
                    updateFaceDetectionPreference();
                    updateActivityRecognitionPreference();
                } else if ("show_notification_while_keeping_screen_on_preference".equals(key)) {
                    showNotificationPreference.setChecked(PreferenceUtils.isShowNotificationWhileKeepingScreenOn(getActivity()));
                }
            }
        };
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        // bindFragment delivers counts on the main thread only while the fragment is attached.
        ksoAppsCounterSubscription = AppObservable.bindFragment(this, ksoAppsCounterSubject)
                                                  .subscribe(new Action1<Long>() {
                                                      @Override
                                                      public void call(Long count) {
                                                          ksoAppsPreference.setSummary(getString(R.string.applications_preference_summary, count));
                                                      }
                                                  }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the summary shows an error text in place of the count.
                        ksoAppsPreference.setSummary(getString(R.string.applications_preference_summary,
                                                               getString(R.string.applications_preference_summary_error_counting_selected_applications)));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ksoAppsCounterSubscription != null)
            ksoAppsCounterSubscription.unsubscribe();

        if (packageReceiver != null)
            getActivity().unregisterReceiver(packageReceiver);
        if (preferenceChangeListener != null)
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed while paused and re-created in onResume, so none outlive the
        // visible state.
        showNotificationPreference.setOnPreferenceChangeListener(null);
        keepingScreenOnConditionsPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first and then adding back conditionally keeps each plugin entry shown exactly
        // once, and only when its plugin is installed.
        getPreferenceScreen().removePreference(faceDetectionPreference);
        getPreferenceScreen().removePreference(activityRecognitionPreference);

        if (PluginUtils.isFaceDetectionPluginAvailable(getActivity()))
            getPreferenceScreen().addPreference(faceDetectionPreference);
        if (PluginUtils.isActivityRecognitionPluginAvailable(getActivity()))
            getPreferenceScreen().addPreference(activityRecognitionPreference);

        keepingScreenOnConditionsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Set<String> keepingScreenOnConditions = new LinkedHashSet<>();
                // The stored value may still hold conditions whose plugin has since been removed.
                // The summary shows only the available ones.
                keepingScreenOnConditions.addAll(getAvailableKeepingScreenOnConditions((Set<String>) newValue));

                updateKeepingScreenOnConditionsPreferenceSummary(keepingScreenOnConditions);
                return true;
            }
        });

        showNotificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean newValueBoolean = (Boolean) newValue;
                // If the restricted action is refused, the change is rejected. Turning the option
                // on is allowed directly; turning it off needs confirmation.
                if (restrictedExecutor.execute(new NoOpRestrictedAction())) {
                    if (newValueBoolean)
                        return true;
                } else
                    return false;

                ((AlertDialogFragment.AlertDialogFragmentBuilder) AlertDialogFragment.builder(getActivity(), getFragmentManager())
                                   .setTitle(R.string.app_name)
                                   .setMessage(R.string.disable_show_notification_preference_warning)
                                   .setPositiveButtonText(R.string._continue)
                                   .setNegativeButtonText(android.R.string.cancel)
                                   .setTargetFragment(KeepingScreenOnPreferencesFragment.this, SWITCH_SHOW_NOTIFICATION_RQ))
                                   .show();
                // The change is rejected here. A positive answer in the dialog applies it in
                // onButtonClicked.
                return false;
            }
        });

        updateApplicationsPreference();
        updateFaceDetectionPreference();
        updateActivityRecognitionPreference();

        updateKeepingScreenOnConditionsPreferenceSummary(getAvailableKeepingScreenOnConditions(keepingScreenOnConditionsPreference.getValues()));
    }

    /**
     * Orders conditions by fixed weights: physical activities first, then looking at the screen,
     * then foreground app. Unknown codes sort last.
     */
    private static class KeepingScreenOnConditionsComparator implements Comparator<String> {
        private static final Map<String, Integer> ksoConditionWeights = new HashMap<>();

        static {
            ksoConditionWeights.put("ON_FOOT", 5);
            ksoConditionWeights.put("ON_BICYCLE", 10);
            ksoConditionWeights.put("IN_VEHICLE", 15);
            ksoConditionWeights.put("LOOKING_AT_THE_SCREEN", 20);
            ksoConditionWeights.put("SELECTED_APP_IS_IN_THE_FOREGROUND", 25);
        }

        @Override
        public int compare(String lhs, String rhs) {
            Integer lhsWeight = ksoConditionWeights.get(lhs) != null ? ksoConditionWeights.get(lhs) : Integer.MAX_VALUE;
            Integer rhsWeight = ksoConditionWeights.get(rhs) != null ? ksoConditionWeights.get(rhs) : Integer.MAX_VALUE;
            // Weights are at most 25 or Integer.MAX_VALUE, so subtraction cannot overflow. Two
            // unknown codes compare equal, and a TreeSet then keeps only one of them.
            return (lhsWeight - rhsWeight);
        }
    }

    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                Uri uri = intent.getData();
                // Only packages named with the plugin prefix change which conditions are
                // available.
                if (uri != null && uri.getSchemeSpecificPart().startsWith("com.elrinia.android.screenmanager.plugins"))
                    updateKeepingScreenOnConditionsPreferenceValues();
            }
        }
    }
}
