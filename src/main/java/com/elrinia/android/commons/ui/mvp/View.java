package com.elrinia.android.commons.ui.mvp;

import android.support.annotation.StringRes;

/**
 * Interface to provide basic view behavior for mvp architecture
 */
public interface View {
    /**
     * Displays a progress dialog according to the configured
     * messageId resource.
     *
     * @param messageId A resource id of string to display in the progress dialog.
     */
    void showProgress(@StringRes int messageId);

    /**
     * Closes the progress dialog.
     */
    void closeProgress();

    /**
     * Displays the details of an error.
     *
     * @param error An exception object with details about the error.
     */
    void onError(Throwable error);
}
