/*
 * Contract for work that an executor may refuse in restricted mode.
 */
package com.elrinia.android.commons.billing;

import android.content.Context;

public interface RestrictedAction {

    boolean allowedInRestrictedMode(Context context);

    void run(Context context);
}
