package com.elrinia.android.commons.ui.component;

/**
 *         Provides access to a component, e.g. from an android activity or fragment
 */
public interface ComponentProvider<Component> {
    /**
     * Returns the component held by the activity or fragment.
     */
    Component getComponent();
}
