/*
 * Runs actions, refusing the ones not allowed in restricted mode and offering an upgrade instead.
 * execute asks the subclass whether restricted mode is on. If it is and the action refuses,
 * onForbidden shows an upgrade proposition dialog and false is returned. Otherwise the action runs
 * with the activity as its context and true is returned. The dialog's result goes to the fragment
 * when one was given, else it comes back under a request code.
 */
package com.elrinia.android.commons.billing;

import android.app.Activity;
import android.app.Fragment;

import com.elrinia.android.commons.billing.fragments.UpgradePropositionDialogFragment;
import com.elrinia.android.commons.billing.fragments.UpgradePropositionDialogFragment.UpgradePropositionDialogFragmentBuilder;

public abstract class RestrictedExecutor {

    /**
     * Request code the upgrade dialog reports back with, both as target-fragment code and as plain
     * request code.
     */
    public static final int UPGRADE_REQUEST_CODE = 100001;

    protected final Activity activity;
    protected final Fragment fragment;

    public RestrictedExecutor(Activity activity) {
        this(activity, null);
    }

    public RestrictedExecutor(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public boolean execute(RestrictedAction restrictedAction) {
        // The action is consulted only when restricted mode is on; outside it every action runs.
        if (isInRestrictedMode() && !restrictedAction.allowedInRestrictedMode(activity)) {
            onForbidden();
            return false;
        } else {
            restrictedAction.run(activity);
            return true;
        }
    }

    protected abstract boolean isInRestrictedMode();

    protected void onForbidden() {
        showUpgradePropositionDialog();
    }

    /**
     * Method for building upgrade proposition dialog. Default implementation does nothing.
     *
     * @param builder dialog builder
     */
    protected void buildUpgradePropositionDialog(UpgradePropositionDialogFragmentBuilder builder) {
    }

    /**
     * Notifies user of the app that a fully functional version is needed.
     */
    private void showUpgradePropositionDialog() {
        UpgradePropositionDialogFragmentBuilder builder = UpgradePropositionDialogFragment.builder(activity, activity.getFragmentManager());
        // The subclass hook customises the builder first, and the request code or target fragment
        // is set after it.
        buildUpgradePropositionDialog(builder);

        if (null == fragment) {
            builder.setRequestCode(UPGRADE_REQUEST_CODE);
        } else {
            builder.setTargetFragment(fragment, UPGRADE_REQUEST_CODE);
        }
        builder.show();
    }
}
