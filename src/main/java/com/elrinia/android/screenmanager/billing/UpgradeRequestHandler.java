package com.elrinia.android.screenmanager.billing;

import android.content.Context;
import android.content.Intent;

import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.screenmanager.Intents;

/**
 * Processor for handling click from propose to buy dialog
 */
public class UpgradeRequestHandler {

    /**
     * Handle click from user
     *
     * @param context    current application context
     * @param requestId  dialog request id
     * @param buttonId   clicked button id
     * @return true if event was handled (i.e. it was expected result), false otherwise
     */
    public static boolean handle(final Context context, final int requestId, final int buttonId) {
        boolean handled = true;
        switch (requestId) {
            // Only this request id is handled; any other id returns false so that callers can
            // handle it themselves.
            case 100001:
                if (DialogFragment.isPositiveButton(buttonId)) {
                    context.startActivity(Intents.upgradePropositionActivity(context));
                } else if (DialogFragment.isNeutralButton(buttonId)) {
                    final Intent intent = Intents.signInOrProfileActivity(context);
                    // This extra asks the target screen to start the trial period.
                    intent.putExtra("com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD", true);
                    context.startActivity(intent);
                }
                break;
            default:
                handled = false;
        }
        return handled;
    }
}
