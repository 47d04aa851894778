/*
 * Shared call-state listener whose single instance records whether a call is ringing or active.
 * PhoneStateReceiver registers it with the telephony service, and other code reads the result
 * through isInCall.
 */
package com.elrinia.android.screenmanager.system;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elrinia.android.commons.droid.logging.LogUtils;

public class PhoneState extends PhoneStateListener {
    private static final String TAG = PhoneState.class.getSimpleName();
    private boolean inCall;

    private PhoneState() {
    }

    public static PhoneState getInstance() {
        return PhoneStateInstanceHolder.INSTANCE;
    }

    public boolean isInCall() {
        return inCall;
    }

    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Ringing and off-hook both count as in call. Any other state code leaves the flag
        // unchanged.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtils.logd(TAG, "Phone state changed to idle.");

                inCall = false;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtils.logd(TAG, "Phone state changed to off hook.");

                inCall = true;
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                LogUtils.logd(TAG, "Phone state changed to ringing.");

                inCall = true;
                break;
        }
    }

    private static class PhoneStateInstanceHolder {
        /**
         * The holder class creates the instance on first access through getInstance.
         */
        private static PhoneState INSTANCE = new PhoneState();
    }
}
