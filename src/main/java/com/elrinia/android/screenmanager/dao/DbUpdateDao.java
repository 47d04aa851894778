/*
 * Typed DAO for DbUpdate records that also writes the record marking an update code as applied.
 */
package com.elrinia.android.screenmanager.dao;

import com.elrinia.android.screenmanager.model.DbUpdate;

import java.util.Date;

public class DbUpdateDao extends TypedSugarDao<DbUpdate> {

    public DbUpdateDao(UntypedSugarDao dao) {
        super(DbUpdate.class, dao);
    }

    /**
     * Saves a new DbUpdate stamped with the current time each call, without first looking up an
     * existing record for the code.
     */
    public void markApplied(String updateCode) {
        DbUpdate dbUpdate = new DbUpdate();
        dbUpdate.setCode(updateCode);
        dbUpdate.setApplyTime(new Date());

        save(dbUpdate);
    }
}
