package com.elrinia.android.commons.ui.mvp;

/**
 * Supplies presenters from it's component
 */
@SuppressWarnings("unused")
public interface PresenterSupplier<P extends Presenter> {
    /**
     * @return presenter
     */
    P getPresenter();
}
