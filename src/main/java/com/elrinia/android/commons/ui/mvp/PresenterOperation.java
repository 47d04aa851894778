package com.elrinia.android.commons.ui.mvp;

/**
 * A class that holds information about an operation that has been run in a background thread by the presenter in order
 * to perform a heavy task without blocking the user interface.
 */
@SuppressWarnings("unused")
public class PresenterOperation {
    /**
     * The code that uniquely identifies the operation.
     */
    private final String code;

    /**
     * The messageId that describes the operation.
     */
    private final int messageId;

    /**
     * The result object, if the operation has already finished and it was successful.
     */
    private volatile Object result;

    /**
     * An error that indicates that the background operation failed.
     */
    private volatile Throwable error;

    /**
     * The current status of the operation.
     */
    private volatile OperationStatus status;

    /**
     * Constructor of the class.
     *
     * @param code      The code that uniquely identifies the operation.
     * @param messageId The messageId that describes the operation.
     */
    public PresenterOperation(String code, int messageId) {
        this.code = code;
        this.messageId = messageId;
        // New operations start as PENDING; start moves them to RUNNING on the worker thread and
        // finish to FINISHED on the main thread.
        status = OperationStatus.PENDING;
    }

    public void start() {
        // Called from the background thread; status is volatile so the main thread's isRunning
        // sees the change.
        status = OperationStatus.RUNNING;
    }

    public void finish() {
        // Only moves the status; result or error is set separately right after.
        status = OperationStatus.FINISHED;
    }

    /**
     * Gets the code that identifies the operation.
     *
     * @return A string with the code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets the messageId that describes the operation.
     *
     * @return The resource id of the message.
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * Gets a reference to the result object.
     *
     * @return The result object.
     */
    public Object getResult() {
        return result;
    }

    /**
     * Sets the result object.
     *
     * @param result The result object.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * @return An error that indicates why the executed operation failed.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Sets the result error when the operation could not finish successfully.
     *
     * @param error An error that indicates why the executed operation failed.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * @return True if the operation is running, and false otherwise.
     */
    public boolean isRunning() {
        // A PENDING operation is neither running nor finished, so onResume does nothing for it.
        return OperationStatus.RUNNING == status;
    }

    /**
     * @return True if the operation is finished, and false otherwise.
     */
    public boolean isFinished() {
        return OperationStatus.FINISHED == status;
    }

    /**
     * @return {@code true} if the operation finished successfully, otherwise {@code false}.
     */
    public boolean wasSuccessful() {
        // Success means no error was recorded, so a null result still counts as successful, and an
        // operation that never finished also reports success.
        return error == null;
    }

    /**
     * Indicates possible statuses of a background operation.
     */
    public enum OperationStatus {
        /**
         * The operations has not started yet.
         */
        PENDING,

        /**
         * The operation is running in the background.
         */
        RUNNING,

        /**
         * The operations has finished.
         */
        FINISHED
    }
}
