package com.elrinia.android.screenmanager.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.event.TrialPeriodStateChangedEvent;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.parse.ParseUserHelper;
import com.elrinia.android.screenmanager.parse.ParseUserHelper.TrialPeriodState;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.parse.ParseUser;
import com.squareup.otto.Bus;

import java.util.Date;

/**
 * Tells what the app may do: the full version (a purchase, kept in the preferences) or the trial period,
 * whose state lives on the signed-in Parse user.
 */
public class LicenseManager {

    /**
     * Counted from the time the state changed to in trial, not from sign-in.
     */
    public static final int TRIAL_PERIOD_DAYS = 7;

    private final Bus eventBus;
    private final PreferenceManager preferenceManager;
    private final NotificationManager notificationManager;

    public LicenseManager(Context context, Bus eventBus, PreferenceManager preferenceManager,
                          NotificationManager notificationManager) {
        this.eventBus = eventBus;
        this.preferenceManager = preferenceManager;
        this.notificationManager = notificationManager;
    }

    public boolean isFullVersion() {
        return preferenceManager.isFullVersion();
    }

    public void setFullVersion(boolean fullVersion) {
        preferenceManager.setFullVersion(fullVersion);
    }

    /**
     * The trial state of the signed-in user; not started when nobody is signed in.
     */
    public TrialPeriodStateData getTrialPeriodState() {
        // Read on every call, so two calls can see different users or states.
        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            return new TrialPeriodStateData(TrialPeriodState.NOT_STARTED, null);
        }
        return new TrialPeriodStateData(ParseUserHelper.getTrialPeriodState(user),
                ParseUserHelper.getTrialPeriodStateChangedAt(user));
    }

    /**
     * The stored state is in trial; its days may have run out before the license monitor ends it.
     */
    public boolean isInTrial() {
        return TrialPeriodState.IN_TRIAL == getTrialPeriodState().getState();
    }

    public boolean isTrialPeriodFinished() {
        // Reads the user once, so the state and the day count come from the same data.
        TrialPeriodStateData data = getTrialPeriodState();
        return TrialPeriodState.FINISHED == data.getState()
                || TrialPeriodState.IN_TRIAL == data.getState() && getTrialDaysLeft(data) == 0;
    }

    public boolean isFullVersionOrInTrial() {
        // A full version answers without looking at the Parse user.
        if (isFullVersion()) {
            return true;
        }
        TrialPeriodStateData data = getTrialPeriodState();
        return TrialPeriodState.IN_TRIAL == data.getState() && getTrialDaysLeft(data) > 0;
    }

    /**
     * Whole days left, counting a started day; 0 when the trial has run out or is not in trial.
     */
    public int getTrialDaysLeft(TrialPeriodStateData data) {
        // A user in trial with no change date gets 0 days, so the trial counts as finished.
        if (TrialPeriodState.IN_TRIAL != data.getState() || data.getStateChangedDate() == null) {
            return 0;
        }
        long left = data.getStateChangedDate().getTime() + TRIAL_PERIOD_DAYS * CommonConstants.MILLIS_IN_DAY
                - System.currentTimeMillis();
        // Rounds a started day up: 2.5 days left gives 3, exactly 2 days gives 2, and an end time
        // already passed gives 0.
        return left <= 0 ? 0 : (int) ((left + CommonConstants.MILLIS_IN_DAY - 1) / CommonConstants.MILLIS_IN_DAY);
    }

    public void startTrialPeriod() {
        changeTrialPeriodState(TrialPeriodState.IN_TRIAL);
    }

    public void finishTrialPeriod() {
        changeTrialPeriodState(TrialPeriodState.FINISHED);
        notificationManager.showTrialPeriodIsFinishedNotification();
    }

    private void changeTrialPeriodState(final TrialPeriodState state) {
        ParseUser user = ParseUser.getCurrentUser();
        // With nobody signed in nothing is stored and no event is posted.
        if (user == null) {
            return;
        }
        ParseUserHelper.setTrialPeriodState(user, state);
        // The bus delivers on the main thread only.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new TrialPeriodStateChangedEvent(state));
            }
        });
    }

    public static class TrialPeriodStateData {
        private final TrialPeriodState state;
        private final Date stateChangedDate;

        public TrialPeriodStateData(TrialPeriodState state, Date stateChangedDate) {
            this.state = state;
            this.stateChangedDate = stateChangedDate;
        }

        public TrialPeriodState getState() {
            return state;
        }

        public Date getStateChangedDate() {
            return stateChangedDate;
        }
    }
}
