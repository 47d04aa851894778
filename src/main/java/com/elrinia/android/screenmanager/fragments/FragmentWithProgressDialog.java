/*
 * Fragment base that shows a progress dialog with a message, which the user cannot cancel, and
 * later dismisses it. The field holds the open dialog and is reset to null, so a second close call
 * does nothing.
 */
package com.elrinia.android.screenmanager.fragments;

import android.app.ProgressDialog;

public class FragmentWithProgressDialog extends ScreenManagerRxFragment {
    protected ProgressDialog progressDialog;

    protected void showProgressDialog(String message) {
        progressDialog = ProgressDialog.show(getActivity(),
                null, message);
        progressDialog.setCancelable(false);
    }

    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
