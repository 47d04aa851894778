/*
 * Immutable bus message carrying the trial period state that was just set, typed by the
 * ParseUserHelper enum, and toString prints it for logging.
 */
package com.elrinia.android.screenmanager.event;

import com.elrinia.android.screenmanager.parse.ParseUserHelper.TrialPeriodState;

public class TrialPeriodStateChangedEvent {

    private final TrialPeriodState state;

    public TrialPeriodStateChangedEvent(TrialPeriodState state) {
        this.state = state;
    }

    public TrialPeriodState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "TrialPeriodStateChangedEvent{" + state + "}";
    }
}
