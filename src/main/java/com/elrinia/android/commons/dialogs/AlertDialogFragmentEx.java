/*
 * Alert dialog that renders an HTML message in a WebView above a do-not-show-again checkbox. The
 * builder writes the message and the checkbox's initial state into the arguments. onBindDialogView
 * loads the message, binds the checkbox and keeps it in a field so the caller can read the user's
 * choice through isDoNotShowAgain, for example from the listener's onButtonClicked.
 */
package com.elrinia.android.commons.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

public class AlertDialogFragmentEx extends DialogFragment {

    private static final String ALERT_MESSAGE_ARG = "AlertMessage";

    private static final String DO_NOT_SHOW_AGAIN_ARG = "DoNotShowAgain";

    private CheckBox doNotShowAgainCheckBox;

    public static class AlertDialogFragmentExBuilder extends AbstractDialogFragmentBuilder<AlertDialogFragmentExBuilder> {

        private String alertMessage;
        private boolean doNotShowAgain;

        protected AlertDialogFragmentExBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, AlertDialogFragmentEx.class);
            // The base class inflates this layout only when no message is set, so the text must be
            // given through setAlertMessage rather than the inherited setMessage.
            setViewLayoutResId(R.layout.alert_dialog_ex);
        }

        public AlertDialogFragmentExBuilder setAlertMessage(String alertMessage) {
            this.alertMessage = alertMessage;
            return this;
        }

        public AlertDialogFragmentExBuilder setAlertMessage(@StringRes int alertMessageResId) {
            return setAlertMessage(context.getString(alertMessageResId));
        }

        public AlertDialogFragmentExBuilder setDoNotShowAgain(boolean doNotShowAgain) {
            this.doNotShowAgain = doNotShowAgain;
            return this;
        }

        @Override
        protected AlertDialogFragmentExBuilder self() {
            return this;
        }

        protected Bundle createArguments() {
            Bundle bundle = super.createArguments();
            bundle.putString(ALERT_MESSAGE_ARG, alertMessage);
            bundle.putBoolean(DO_NOT_SHOW_AGAIN_ARG, doNotShowAgain);
            return bundle;
        }
    }

    public static AlertDialogFragmentExBuilder builder(Context context, FragmentManager fragmentManager) {
        return new AlertDialogFragmentExBuilder(context, fragmentManager);
    }

    /**
     * Reads the live checkbox, so it only works after onBindDialogView has bound it.
     */
    public boolean isDoNotShowAgain() {
        return doNotShowAgainCheckBox.isChecked();
    }

    @Override
    protected void onBindDialogView(View view) {
        WebView alertMessageWebView = (WebView) view.findViewById(R.id.alertMessage);
        // A null base URL with an explicit text/html type and utf-8 encoding makes the WebView
        // render the alert text as an HTML document.
        alertMessageWebView.loadDataWithBaseURL(null, getAlertMessage(), "text/html", "utf-8", null);
        doNotShowAgainCheckBox = (CheckBox) view.findViewById(R.id.doNotShowAgainCheckBox);
        doNotShowAgainCheckBox.setChecked(getDoNotShowAgainInitialValue());
    }

    private String getAlertMessage() {
        return getArguments().getString(ALERT_MESSAGE_ARG);
    }

    private boolean getDoNotShowAgainInitialValue() {
        return getArguments().getBoolean(DO_NOT_SHOW_AGAIN_ARG, false);
    }
}
