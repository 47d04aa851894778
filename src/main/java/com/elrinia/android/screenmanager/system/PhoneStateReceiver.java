/*
 * On each broadcast it receives, registers the shared PhoneState listener for call-state changes,
 * which is how PhoneState.isInCall gets updated.
 */
package com.elrinia.android.screenmanager.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "PhoneStateReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.logd(LOG_TAG, "Received " + intent.getAction() + " intent.");
        final TelephonyManager telephonyManager = SystemUtils.getTelephonyManager(context);
        // Using the singleton means every registration feeds the same inCall flag.
        telephonyManager.listen(PhoneState.getInstance(), PhoneStateListener.LISTEN_CALL_STATE);
    }
}
