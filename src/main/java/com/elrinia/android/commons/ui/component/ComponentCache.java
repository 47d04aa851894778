package com.elrinia.android.commons.ui.component;

/**
 *         Cache of components, kept by holders like android activity and fragment
 */
public interface ComponentCache {

    /**
     * Sets cache enabled
     *
     * @param enabled
     *            - if {@code true} enables cache, otherwise disables cache
     */
    void setEnabled(boolean enabled);

    /**
     * Returns component by its cache id
     *
     * @param id
     *            - Long value of component cache id
     * @return the component by its cache id
     */
    <C> C getComponent(Long id);

    /**
     * Stores new component in cache and assigns cache id for component
     *
     * @param component
     *            - component to be saved
     * @return cache id for this component
     */
    <C> Long setComponent(C component);

    /**
     * Removes component from cache
     *
     * @param componentId
     *            - component cache id
     */
    void removeComponent(Long componentId);

}
