/*
 * Base fragment that hands each lifecycle callback to a PresenterController and acts as the
 * presenter's View by showing a blocking progress dialog. The presenter comes from the component's
 * PresenterSupplier when the fragment is created. Setup callbacks call super first and then the
 * controller. Teardown callbacks call the controller first and then super. Saved state goes
 * through the controller, which also decides whether the presenter's onDestroy runs.
 */
package com.elrinia.android.commons.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.elrinia.android.commons.ui.mvp.Presenter;
import com.elrinia.android.commons.ui.mvp.PresenterController;
import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.commons.ui.mvp.View;

/**
 * Fragment to work with {@link PresenterController}
 */
@SuppressWarnings("unused")
public abstract class PresenterControllerFragment<C extends PresenterSupplier<P>, P extends Presenter>
        extends ComponentControllerFragment<C> implements View {

    /**
     * Provider of basic logic for the fragment
     */
    private PresenterController<P> presenterController;

    /**
     * Held only between showProgress and closeProgress; null means no dialog is tracked.
     */
    private ProgressDialog progressDialog;

    public PresenterControllerFragment() {
        presenterController = new PresenterController<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the component is asked for its presenter only once the
        // base fragment has created. savedInstanceState is null on first creation and is turned
        // into a PresenterBundle by the controller.
        presenterController.onCreate(getComponent().getPresenter(), savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenterController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds this fragment as the presenter's view; a ClassCastException from bindView comes
        // back from the controller wrapped in a RuntimeException.
        presenterController.onViewCreated(this);
    }

    @Override
    public void onDestroyView() {
        presenterController.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterController.onResume();
    }

    @Override
    public void onPause() {
        // Runs before super; PresenterBase.onPause closes the progress dialog here.
        presenterController.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the presenter's state into the same outState after super. It also tells the
        // controller to skip presenter.onDestroy unless onResume comes first.
        presenterController.onSaveInstanceState(outState);
    }

    @Override
    public void showProgress(@StringRes int messageId) {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(messageId));
        // Not cancelable, so the user cannot dismiss it while the presenter waits for a result.
        progressDialog.setCancelable(false);
    }

    @Override
    public void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second closeProgress, for example from onPause and then from
            // completion, does nothing.
            progressDialog = null;
        }
    }
}
