package com.elrinia.android.commons.ui.mvp;

import android.os.Bundle;

/**
 * Utility class that provides functionality for the presenter and manages it
 */
@SuppressWarnings("unused")
public class PresenterController<P extends Presenter> {
    /**
     * Attached presenter.
     */
    private P presenter;

    /**
     * Indicates whether the fragment has been destroyed by the system.
     */
    private boolean isDestroyedBySystem;

    public void onCreate(P presenter, Bundle savedInstanceState) {
        this.presenter = presenter;
        this.presenter.onCreate(PresenterBundleUtils.getPresenterBundle(savedInstanceState));
    }

    public void onDestroy() {
        // Skipped when destroy follows a saved state that was never resumed, so a presenter
        // destroyed by the system keeps its state.
        if (!isDestroyedBySystem) {
            presenter.onDestroy();
        }
    }

    public <T extends View> void onViewCreated(T view) {
        // The generic binding is unchecked; a view of the wrong type surfaces as a
        // ClassCastException inside bindView, rewrapped with the presenter's name.
        try {
            //noinspection unchecked
            presenter.bindView(view);
        } catch (ClassCastException e) {
            throw new RuntimeException(
                    "The view provided does not implement the view interface expected by " + presenter.getClass()
                            .getSimpleName() + ".", e
            );
        }
    }

    public void onDestroyView() {
        presenter.unbindView();
    }

    public void onResume() {
        isDestroyedBySystem = false;
        presenter.onResume();
    }

    public void onPause() {
        presenter.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Marks that the system may recreate the fragment, as ComponentController does; onResume
        // clears the mark.
        isDestroyedBySystem = true;
        // The presenter writes into a fresh bundle that is then stored inside the fragment's
        // outState, keeping its keys apart from the fragment's.
        PresenterBundle presenterBundle = new PresenterBundle();
        presenter.onSaveInstanceState(presenterBundle);
        PresenterBundleUtils.setPresenterBundle(outState, presenterBundle);
    }
}
