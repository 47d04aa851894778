/*
 * Billing stand-in (see README): Google's in-app billing helper is not published as a package.
 * It answers unpaid: setup succeeds, the inventory holds no purchase and a purchase flow ends as
 * not bought. Only a test's own call to recordPurchase makes the inventory hold a purchase.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Set<String> recordedPurchases = new HashSet<>();

    public IabHelper(final Context context, final String base64PublicKey) {
    }

    /**
     * For tests only: the inventory holds a purchase of this item from now on.
     */
    public static void recordPurchase(final String sku) {
        recordedPurchases.add(sku);
    }

    /**
     * For tests only: forgets the recorded purchases.
     */
    public static void clearPurchases() {
        recordedPurchases.clear();
    }

    public void enableDebugLogging(final boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Answers at once on the caller's thread; Google's helper first binds to the billing
        // service.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() {
    }

    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return false;
    }

    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String extraData) {
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Not bought: " + sku), null);
    }

    public Inventory queryInventory(final boolean querySkuDetails, final List<String> moreSkus) throws IabException {
        final Inventory inventory = new Inventory();
        for (final String sku : recordedPurchases) {
            inventory.addPurchase(new Purchase(sku));
        }
        return inventory;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Answers on the caller's thread, where Google's helper queries on a background thread.
        try {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                    queryInventory(querySkuDetails, moreSkus));
        } catch (final IabException e) {
            listener.onQueryInventoryFinished(e.getResult(), null);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }
}
