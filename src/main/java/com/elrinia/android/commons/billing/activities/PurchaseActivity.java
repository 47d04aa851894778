/*
 * Base screen that runs one in-app purchase through IabHelper and finishes with a result code.
 * onCreate builds the helper and shows a progress dialog that cannot be cancelled, then starts
 * asynchronous setup. If setup succeeds, makePurchase launches the purchase flow for the SKU from
 * the intent extra; if it fails, an alert is shown. Purchase results reach the helper through
 * onActivityResult, and the helper calls PurchaseFinishedListener, which sets RESULT_OK or
 * RESULT_ERROR and finishes. Error alerts carry request codes, so pressing OK reaches
 * onButtonClicked, which sets RESULT_ERROR and finishes.
 */
package com.elrinia.android.commons.billing.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.elrinia.android.commons.billing.R;
import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.droid.logging.LogUtils;

abstract class PurchaseActivity extends AppCompatActivity implements DialogFragment.DialogFragmentListener {

    /**
     * Item SKU for in-app purchase.
     */
    public static final String EXTRA_PURCHASE_ITEM_SKU = "com.elrinia.android.commons.billing.intent.extra.PURCHASE_ITEM_SKU";

    /**
     * Result code set when setup, purchase or payload checking fails, distinct from RESULT_OK (-1)
     * and RESULT_CANCELED (0).
     */
    public static final int RESULT_ERROR = -100;

    /**
     * Request codes that tell onButtonClicked which error alert a button click came from.
     */
    private static final int SHOW_BILLING_INIT_FAILED_RQ = 100;
    private static final int SHOW_DEVELOPER_PAYLOAD_VERIFICATION_FAILED_RQ = 200;

    /**
     * Request code passed to launchPurchaseFlow; the purchase result comes back to
     * onActivityResult under it and is handed to the helper.
     */
    protected static final int PURCHASE_RQ = 10001;

    protected final int appNameResId;
    protected final String licenseKey;

    /**
     * Created in onCreate; disposed and set to null in onDestroy.
     */
    protected IabHelper billingHelper;

    /**
     * Non-null only while the setup progress dialog is showing; closeProgressDialog clears it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Package-private, so only classes in this package, such as UpgradeActivity, can extend it.
     */
    PurchaseActivity(int appNameResId, String licenseKey) {
        this.appNameResId = appNameResId;
        this.licenseKey = licenseKey;
    }

    @Override
    public void onButtonClicked(DialogFragment dialog, int requestCode, int which) {
        // Only the OK button of the two known error alerts closes the screen; other buttons and
        // request codes are ignored here.
        if (DialogFragment.isPositiveButton(which)) {
            switch (requestCode) {
                case SHOW_BILLING_INIT_FAILED_RQ:
                case SHOW_DEVELOPER_PAYLOAD_VERIFICATION_FAILED_RQ:
                    setResult(RESULT_ERROR);

                    // In case of any problems during in-app purchases close the activity
                    finish();
                    break;
            }
        }
    }

    protected abstract boolean isEnableDebugLogging();

    protected abstract String getLogTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingHelper = new IabHelper(this, licenseKey);

        // Enable debug logging (for a production application, you should set this to false).
        billingHelper.enableDebugLogging(isEnableDebugLogging());
        showProgressDialog(getString(R.string.init_billing_subsystem_msg));
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                LogUtils.logd(getLogTag(), "onIabPurchaseFinished(" + result + ")");
                // Closed before branching, so neither the failure alert nor the purchase flow
                // starts behind the progress dialog.
                closeProgressDialog();
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    onIabSetupFailed(result);
                } else {
                    onIabSetupSuccessfully();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The setup may still be running, so its progress dialog is closed here too.
        closeProgressDialog();
        // The null check skips disposal when there is no helper, and a dispose exception is only
        // logged, so destruction still completes.
        if (null != billingHelper) {
            try {
                billingHelper.dispose();
            } catch (Exception ex) {
                LogUtils.logw(getLogTag(), "Error disposing billing helper", ex);
            }
            billingHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logd(getLogTag(), "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        // The helper consumes results of its own purchase flow; any result it declines falls
        // through to the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected String getAppName() {
        return getString(appNameResId);
    }

    protected String getPurchaseItemSku() {
        // Null when the launching intent lacks the extra.
        return getIntent().getStringExtra(EXTRA_PURCHASE_ITEM_SKU);
    }

    protected void onIabSetupFailed(IabResult result) {
        // The setup error text from the result is inserted into the message; OK on this alert ends
        // the screen with RESULT_ERROR through onButtonClicked.
        AlertDialogFragment.builder(this, getFragmentManager())
                .setTitle(getAppName())
                .setPositiveButtonText(android.R.string.ok)
                .setRequestCode(SHOW_BILLING_INIT_FAILED_RQ)
                .setMessage(getString(R.string.failed_to_init_billing_subsystem_msg, result.getMessage()))
                .show();
    }

    protected void onIabSetupSuccessfully() {
        makePurchase();
    }

    protected void makePurchase() {
        billingHelper.launchPurchaseFlow(this, getPurchaseItemSku(), PURCHASE_RQ, new PurchaseFinishedListener(), "");
    }

    private void showProgressDialog(CharSequence msg) {
        progressDialog = ProgressDialog.show(this, null, msg);
        // Not cancellable, so the user cannot dismiss it while setup is still running.
        progressDialog.setCancelable(false);
    }

    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Developer payload check; every purchase is currently accepted.
     */
    private boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    /**
     * Subclasses override its two hooks to react to the outcome; each hook runs after the result
     * code is set and before finish.
     */
    protected class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtils.logd(getLogTag(), "onIabPurchaseFinished(" + result + ", purchase: " + purchase + ")");
            // There are three outcomes. A failure sets RESULT_ERROR, calls the failure hook and
            // finishes. A rejected payload shows an alert and returns without finishing. A success
            // sets RESULT_OK, shows a toast and finishes.
            if (result.isFailure()) {
                setResult(RESULT_ERROR);
                onPurchaseFailed(result);
            } else if (!verifyDeveloperPayload(purchase)) {
                AlertDialogFragment.builder(PurchaseActivity.this, getFragmentManager())
                        .setTitle(getAppName())
                        .setPositiveButtonText(android.R.string.ok)
                        .setMessage(R.string.failed_to_verify_purchase_payload_msg)
                        .setRequestCode(SHOW_DEVELOPER_PAYLOAD_VERIFICATION_FAILED_RQ)
                        .show();
                // Skipping finish keeps the alert on screen; its OK button later sets RESULT_ERROR
                // and finishes.
                return;
            } else {
                setResult(RESULT_OK);
                onPurchaseSuccessful();
            }

            // Be done
            finish();
        }

        protected void onPurchaseSuccessful() {
            Toast.makeText(PurchaseActivity.this, R.string.purchase_completed_msg, Toast.LENGTH_LONG).show();
        }

        protected void onPurchaseFailed(IabResult result) {
            // Do nothing by default
        }
    }
}
