/*
 * Checked exception for a failure to start keeping the screen on, carrying an error type. The
 * settings-write case has no cause, while the other case wraps the original exception as its
 * cause.
 */
package com.elrinia.android.screenmanager.service.strategy;

import com.elrinia.android.commons.lang.Preconditions;

public class KeepingScreenOnException extends Exception {
    private final ErrorType errorType;

    private KeepingScreenOnException(final ErrorType errorType) {
        this.errorType = Preconditions.checkNotNull(errorType);
    }

    private KeepingScreenOnException(final ErrorType errorType, final Throwable cause) {
        super(cause);
        this.errorType = Preconditions.checkNotNull(errorType);
    }

    public static KeepingScreenOnException canNotWriteSettings() {
        return new KeepingScreenOnException(ErrorType.CAN_NOT_WRITE_SETTINGS);
    }

    public static KeepingScreenOnException otherError(final Exception cause) {
        return new KeepingScreenOnException(ErrorType.OTHER, cause);
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public static enum ErrorType {
        CAN_NOT_WRITE_SETTINGS, OTHER
    }
}
