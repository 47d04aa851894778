package com.elrinia.android.commons.ui.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public abstract class PresenterBase<T extends View> implements Presenter<T>, Observer<Object> {

    /**
     * Attached view.
     */
    private T view;

    /**
     * The background operation currently being executed.
     */
    private PresenterOperation backgroundOperation;

    /**
     * Indicates whether the fragment has been destroyed by the system.
     */
    private boolean destroyedBySystem;

    @Override
    public void onCreate(@Nullable PresenterBundle args) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void bindView(T view) {
        this.view = view;
    }

    @Override
    public void unbindView() {
        this.view = null;
    }

    @Override
    public void onResume() {
        // Cleared on resume so completions delivered from now on are handled immediately instead
        // of deferred.
        destroyedBySystem = false;

        if (backgroundOperation != null) {
            if (backgroundOperation.isRunning()) {
                // A still-running operation gets its progress dialog back after the pause closed
                // it.
                getView().showProgress(getBackgroundOperation().getMessageId());
            } else if (backgroundOperation.isFinished()) {
                // Delivers a result that arrived while paused and was deferred by
                // onBackgroundOperationCompleted.
                onBackgroundOperationCompleted();
            }
        }
    }

    @Override
    public void onPause() {
        // The flag is set here so results arriving between pause and resume are kept in
        // backgroundOperation until onResume.
        getView().closeProgress();
        destroyedBySystem = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull PresenterBundle outState) {
    }

    @Override
    public void onCompleted() {
        // Do not do anything here. By this step, the background operation should have already finished.
    }

    @Override
    public void onNext(Object result) {
        // Status is marked finished before the result is stored; both run on the main thread via
        // observeOn, so onResume sees them together.
        backgroundOperation.finish();
        backgroundOperation.setResult(result);
        onBackgroundOperationCompleted();
    }

    @Override
    public void onError(Throwable error) {
        backgroundOperation.finish();
        backgroundOperation.setError(error);
        onBackgroundOperationCompleted();
    }

    /**
     * @return view
     */
    protected T getView() {
        return view;
    }

    /**
     * @return A reference to the background operation that is being executed.
     */
    protected PresenterOperation getBackgroundOperation() {
        return backgroundOperation;
    }

    /**
     * Runs the code defined by the given callable in a background thread while showing a progress dialog. When the
     * operation completes,
     * {@link #onBackgroundOperationCompleted()} is called. In order to check whether the background operation
     * completed successfully, the caller can use {@link PresenterOperation#wasSuccessful()} and
     * {@link #getBackgroundOperation()}.
     *
     * @param code            The code that uniquely identifies this operation.
     * @param progressMessage The messageId to display in the progress dialog.
     * @param callable        The callable with the code to execute in the background.
     */
    protected void runInBackground(String code, int progressMessage, Callable<Object> callable) {
        // Only one operation at a time; the slot is freed only when its completion is handled
        // while not paused.
        if (backgroundOperation != null) {
            throw new IllegalStateException("Another background operation is already running.");
        }

        getView().showProgress(progressMessage);

        // Initialize a new operation.
        backgroundOperation = new PresenterOperation(code, progressMessage);

        // Execute the operation in a background thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on the new background thread, hence the volatile fields in
                // PresenterOperation.
                backgroundOperation.start();
                try {
                    // Any exception from the callable, including a checked one, is routed to
                    // onError rather than thrown.
                    subscriber.onNext(callable.call());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    /**
     * Called when the background operation that was being executed on {@link #runInBackground(String, int, Callable)}
     * has been completed. Notice that this method can be called during the {@link android.app.Fragment#onResume()}
     * method, if the background thread finished while the fragment was paused.
     */
    protected void onBackgroundOperationCompleted() {
        // While paused the operation is left in place so onResume can replay it; without this the
        // view could be null or detached.
        if (!destroyedBySystem) {
            getView().closeProgress();
            if (backgroundOperation.wasSuccessful()) {
                onBackgroundOperationCompletedSuccessfully(backgroundOperation.getCode(),
                                                           backgroundOperation.getResult());
            } else {
                onBackgroundOperationCompletedWithError(
                        backgroundOperation.getCode(), backgroundOperation.getError()
                );
            }
            // Cleared only after handling, allowing the next runInBackground call.
            backgroundOperation = null;
        }
    }

    /**
     * Called when the background operation that was being executed has been completed with an error.
     * The default behavior of this method is sending the error to the attached view via
     * {@link View#onError(Throwable)}.
     *
     * @param code         The code that uniquely identifies this operation.
     * @param errorDetails An exception with details about the cause of the error.
     */
    protected void onBackgroundOperationCompletedWithError(String code, Throwable errorDetails) {
        getView().onError(errorDetails);
    }

    /**
     * Called when the background operation that was being executed has been completed successfully.
     *
     * @param code   The code that uniquely identifies this operation.
     * @param result The result object.
     */
    protected void onBackgroundOperationCompletedSuccessfully(String code, Object result) {
    }
}
