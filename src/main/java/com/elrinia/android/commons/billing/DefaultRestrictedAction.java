/*
 * Base for restricted actions that are refused whenever the app is in restricted mode.
 */
package com.elrinia.android.commons.billing;

import android.content.Context;

public abstract class DefaultRestrictedAction implements RestrictedAction {

    @Override
    public boolean allowedInRestrictedMode(Context context) {
        return false;
    }
}
