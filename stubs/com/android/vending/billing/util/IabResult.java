/*
 * Billing stand-in (see README and IabHelper): the outcome of a billing call.
 */
package com.android.vending.billing.util;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(final int response, final String message) {
        this.response = response;
        // The message is kept as given; the Android billing sample's IabResult appends the
        // response's description.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}
