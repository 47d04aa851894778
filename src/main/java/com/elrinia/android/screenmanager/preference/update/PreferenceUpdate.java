/*
 * Base for preference updates, passing each update's identifying code to Update.
 */
package com.elrinia.android.screenmanager.preference.update;

import com.elrinia.android.screenmanager.update.Update;

abstract class PreferenceUpdate extends Update {
    public PreferenceUpdate(String code) {
        super(code);
    }
}
