package com.elrinia.android.commons.ui.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Basic interface to provide view-presenter architecture.
 */
public interface Presenter<T extends View> {
    /**
     * Called when the associated fragment is created.
     *
     * @param args All additional related information.
     */
    void onCreate(@Nullable PresenterBundle args);

    /**
     * Called when the associated fragment is destroyed.
     */
    void onDestroy();

    /**
     * Called once the fragment hierarchy has been created.
     *
     * @param view The view that has been created with this presenter.
     */
    void bindView(T view);

    /**
     * Called immediately prior to the associated view's
     * {@link android.app.Fragment#onDestroyView()} method.
     */
    void unbindView();

    /**
     * Called when the fragment is being resumed.
     */
    void onResume();

    /**
     * Called when the fragment is being paused.
     */
    void onPause();

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed in
     * a new instance if its process is restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available in the Bundle given to
     * {@link #onCreate(PresenterBundle)}.
     *
     * @param outState Bundle in which to place your saved state.
     */
    void onSaveInstanceState(@NonNull PresenterBundle outState);
}
