/*
 * Purchase screen for an upgrade license that first checks whether the SKU is already owned.
 * makePurchase queries the inventory synchronously. If the item is owned, the license is restored,
 * RESULT_OK is set and the screen finishes without buying. Otherwise the purchase flow starts with
 * UpgradeFinishedListener, which calls the license hooks along with the base behaviour. If the
 * inventory query fails, an alert is shown, and its OK button ends the screen with RESULT_ERROR.
 */
package com.elrinia.android.commons.billing.activities;

import android.widget.Toast;

import com.android.vending.billing.util.IabException;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.elrinia.android.commons.billing.R;
import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;

public abstract class UpgradeActivity extends PurchaseActivity {

    private static final int SHOW_QUERY_INVENTORY_FAILED_RQ = 300;

    public UpgradeActivity(int appNameResId, String licenseKey) {
        super(appNameResId, licenseKey);
    }

    @Override
    public void onButtonClicked(DialogFragment dialog, int requestCode, int which) {
        // This screen handles its own inventory alert; every other click goes to the base class,
        // which covers the setup and payload alerts.
        if (DialogFragment.isPositiveButton(which) && SHOW_QUERY_INVENTORY_FAILED_RQ == requestCode) {
            setResult(RESULT_ERROR);

            // In case of any problems during in-app purchases close the activity
            finish();
        } else {
            super.onButtonClicked(dialog, requestCode, which);
        }
    }

    @Override
    protected void makePurchase() {
        try {
            // The query runs synchronously; false skips fetching SKU details and null asks for no
            // extra SKUs.
            Inventory inventory = billingHelper.queryInventory(false, null);
            Purchase keyItem = inventory.getPurchase(getPurchaseItemSku());
            if (null != keyItem) {
                Toast.makeText(this, R.string.purchase_restored_msg, Toast.LENGTH_LONG).show();
                // The license is granted before the result is set and the screen finishes.
                onLicenseObtained();
                setResult(RESULT_OK);
                finish();
            } else {
                billingHelper.launchPurchaseFlow(this, getPurchaseItemSku(), PURCHASE_RQ, new UpgradeFinishedListener(), "");
            }
        } catch (IabException e) {
            AlertDialogFragment.builder(this, getFragmentManager())
                    .setTitle(getAppName())
                    .setPositiveButtonText(android.R.string.ok)
                    .setRequestCode(SHOW_QUERY_INVENTORY_FAILED_RQ)
                    .setMessage(R.string.failed_to_retrieve_purchases_msg)
                    .show();
        }
    }

    protected abstract void onLicenseObtained();

    protected void onLicensePurchaseFailed(IabResult result) {
        // Do nothing by default
    }

    private class UpgradeFinishedListener extends PurchaseFinishedListener {

        @Override
        protected void onPurchaseSuccessful() {
            // The license is granted before the base class shows its completion toast.
            onLicenseObtained();

            super.onPurchaseSuccessful();
        }

        @Override
        protected void onPurchaseFailed(IabResult result) {
            super.onPurchaseFailed(result);
            // The license failure hook runs after the base failure hook, once RESULT_ERROR is
            // already set.
            onLicensePurchaseFailed(result);
        }
    }
}
