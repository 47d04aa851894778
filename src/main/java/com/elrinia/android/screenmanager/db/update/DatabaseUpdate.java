/*
 * Base type for the updates DatabaseUpdater accepts; it adds nothing to Update beyond narrowing
 * that type.
 */
package com.elrinia.android.screenmanager.db.update;

import com.elrinia.android.screenmanager.update.Update;

abstract class DatabaseUpdate extends Update {

    public DatabaseUpdate(String code) {
        super(code);
    }
}
