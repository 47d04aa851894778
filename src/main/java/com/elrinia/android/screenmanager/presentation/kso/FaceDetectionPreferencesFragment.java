/*
 * Drives a preference screen for face detection settings, keeping three summaries in step with
 * their values. In onCreate it loads the screen from XML and binds a subject, tied to the
 * fragment's lifecycle, that sets the shutter-sound summary. In onResume it either removes that
 * preference on older platforms or starts a background camera check that feeds the subject. It
 * also installs change listeners that rewrite the other two summaries; onPause clears those
 * listeners and onDestroy ends the subscription.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.lang.collections.CollectionUtils;
import com.elrinia.android.commons.droid.utils.CameraUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.SystemUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FaceDetectionPreferencesFragment extends PreferenceFragment {

    public static FaceDetectionPreferencesFragment newInstance() {
        return new FaceDetectionPreferencesFragment();
    }

    /**
     * Created with the fragment, so the background check can publish results even though the
     * summary subscriber is attached separately in onCreate.
     */
    private PublishSubject<String> shutterSoundPreferenceSummarySubject = PublishSubject.create();
    private Preference shutterSoundPreference;
    private ListPreference scanPeriodPreference;
    private ListPreference numberOfFailedScansPreference;

    private Subscription subscription;

    /**
     * Checking the front camera runs on the io scheduler, and the result comes back on the main
     * thread. One retry is allowed before the error reaches the subject. The check's completion is
     * not passed on, so the subject shows the checks of later resumes too.
     */
    private void scheduleShutterSoundStatusUpdate() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(getString(
                        (CameraUtils.canDisableShutterSound(CameraUtils.getFrontFacingCameraId()))
                                ? R.string.shutter_sound_is_disabled_summary
                                : R.string.shutter_sound_cannot_be_disabled_summary));
                subscriber.onCompleted();
            }
        }).retry(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        shutterSoundPreferenceSummarySubject.onNext(text);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error is forwarded instead of a summary, and the subscriber in
                        // onCreate turns it into the "failed to determine" text.
                        shutterSoundPreferenceSummarySubject.onError(throwable);
                    }
                });
    }

    private void updateNumberOfFailedScansPreferenceSummary(Preference preference, String value) {
        preference.setSummary(getString(R.string.number_of_failed_scans_preference_summary, value));
    }

    private void updateScanPeriodPreferenceSummary(Preference preference, String value) {
        // Maps a stored code to its display name at the same index, so the codes and names arrays
        // must stay parallel. A negative index means the value is not among the codes, and the raw
        // value is shown instead.
        final int i = CollectionUtils.find(getResources().getStringArray(R.array.face_detection_period_codes), value);
        preference.setSummary((i >= 0)
                ? getResources().getStringArray(R.array.face_detection_period_names)[i] : value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.face_detection_preferences);
        shutterSoundPreference = findPreference("shutter_sound_preference");
        scanPeriodPreference = (ListPreference) findPreference("face_detection_period_preference");
        numberOfFailedScansPreference = (ListPreference) findPreference("number_of_failed_scans_preference");
        // The summary preference must be found before this subscription, since the callbacks write
        // to it; binding through AppObservable ties delivery to the fragment's lifecycle.
        subscription = AppObservable.bindFragment(this, shutterSoundPreferenceSummarySubject)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        shutterSoundPreference.setSummary(text);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        shutterSoundPreference.setSummary(getString(R.string.shutter_sound_failed_to_determine_status_summary));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check guards the case where onCreate did not get as far as assigning the
        // subscription.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners exist only while the fragment is resumed; onResume installs fresh ones each
        // time.
        scanPeriodPreference.setOnPreferenceChangeListener(null);
        numberOfFailedScansPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below JELLY_BEAN_MR1 the shutter-sound preference is removed from the screen instead of
        // being checked.
        if (SystemUtils.isBuildVersionLower(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            getPreferenceScreen().removePreference(shutterSoundPreference);
        } else {
            scheduleShutterSoundStatusUpdate();
        }

        scanPeriodPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is passed in because the preference still holds the old one while
                // this listener runs; returning true lets the change be saved.
                updateScanPeriodPreferenceSummary(preference, (String) newValue);
                return true;
            }
        });
        numberOfFailedScansPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                updateNumberOfFailedScansPreferenceSummary(preference, (String) newValue);
                return true;
            }
        });

        // Sets both summaries from the stored values on every resume, since the listeners only
        // fire on later changes.
        updateScanPeriodPreferenceSummary(scanPeriodPreference, scanPeriodPreference.getValue());
        updateNumberOfFailedScansPreferenceSummary(numberOfFailedScansPreference, numberOfFailedScansPreference.getValue());
    }

}
