package com.elrinia.android.commons.droid;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Protected so subclasses can add their own filters; nothing here creates an instance.
 */
public class IntentFilters {

    protected IntentFilters() {
    }

    /**
     * Package added, removed or changed; the package name is the data's scheme-specific part.
     */
    public static IntentFilter packageAddedRemovedChanged() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // These broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        return filter;
    }
}
