package com.elrinia.android.screenmanager.presentation.model;

/**
 * A list item; equals tells the same item, equalsByContent tells that nothing shown has changed.
 */
public interface ModelObject {
    /**
     * Takes Object like equals, so implementations check the type themselves.
     */
    boolean equalsByContent(Object obj);
}
