package com.elrinia.android.commons.ui.component;

import android.support.annotation.NonNull;

/**
 *         Creator of component. Must be implemented and passed to {@link ComponentController} or other
 *         component controller.
 */

public interface ComponentFactory<C> {

    /**
     * Creates new instance of component which will be cached in {@link ComponentCache}
     *
     * @return new instance of component
     */
    @NonNull
    C createComponent();
}
