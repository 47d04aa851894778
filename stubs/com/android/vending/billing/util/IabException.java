/*
 * Billing stand-in (see README and IabHelper): a failed billing call.
 */
package com.android.vending.billing.util;

public class IabException extends Exception {

    private final IabResult result;

    public IabException(final IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
