/*
 * Reads and writes the trial-period state and the time it last changed, both stored as fields on
 * the Parse user object.
 */
package com.elrinia.android.screenmanager.parse;

import com.parse.ParseUser;

import java.util.Date;

public class ParseUserHelper {
	public static enum TrialPeriodState {
		NOT_STARTED,
		IN_TRIAL,
		FINISHED,
		UNKNOWN
	}

	private static final String TRIAL_PERIOD_STATE_FIELD = "TrialPeriodState";
	private static final String TRIAL_PERIOD_STATE_CHANGED_AT_FIELD = "TrialPeriodStateChangedAt";

	public static TrialPeriodState getTrialPeriodState(ParseUser parseUser) {
		String state = parseUser.getString(TRIAL_PERIOD_STATE_FIELD);
		// A missing field means the trial was never started. A stored string that matches no
		// constant makes valueOf throw IllegalArgumentException.
		return state == null ? TrialPeriodState.NOT_STARTED : TrialPeriodState.valueOf(state);
	}

	/**
	 * Each state change also records the current time. saveEventually queues the save, so the
	 * change can reach the server later.
	 */
	public static void setTrialPeriodState(ParseUser parseUser, TrialPeriodState state) {
		parseUser.put(TRIAL_PERIOD_STATE_FIELD, state.toString());
		parseUser.put(TRIAL_PERIOD_STATE_CHANGED_AT_FIELD, new Date());
		parseUser.saveEventually();
	}

	public static Date getTrialPeriodStateChangedAt(ParseUser parseUser) {
		return parseUser.getDate(TRIAL_PERIOD_STATE_CHANGED_AT_FIELD);
	}
}
