/*
 * Restricted action that does nothing when run and is refused in restricted mode.
 */
package com.elrinia.android.commons.billing;

import android.content.Context;

public class NoOpRestrictedAction extends DefaultRestrictedAction {

    @Override
    public void run(Context context) {
        // Do nothing
    }
}
