/*
 * String constants for the category and action of analytics events.
 */
package com.elrinia.android.commons.analytics;

public interface Analytics {

    interface EventCategory {
        String UI = "ui";
    }

    interface EventAction {
        String CLICK = "click";
    }
}
