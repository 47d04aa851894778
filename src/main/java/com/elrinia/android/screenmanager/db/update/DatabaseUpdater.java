/*
 * Finds and applies database updates that have no DbUpdate record yet. findPendingUpdates compares
 * the codes of the updates registered in the Updater base with the codes already stored.
 * applyPending runs one update and then stores its code, both inside one TransactionManager
 * transaction.
 */
package com.elrinia.android.screenmanager.db.update;

import com.elrinia.android.commons.lang.collections.Iterables;
import com.elrinia.android.commons.lang.collections.Sets;
import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.db.TransactionException;
import com.elrinia.android.screenmanager.db.TransactionManager;
import com.elrinia.android.screenmanager.model.DbUpdate;
import com.elrinia.android.screenmanager.update.Updater;

import java.util.HashSet;
import java.util.Set;

public class DatabaseUpdater extends Updater<DatabaseUpdate> {

    private static final String LOG_TAG = "DatabaseUpdater";

    private final DbUpdateDao dao;
    private final TransactionManager txManager;

    public DatabaseUpdater(TransactionManager txManager, DbUpdateDao dao) {
        super(LOG_TAG);
        this.dao = dao;
        this.txManager = txManager;
    }

    @Override
    protected void applyPending(final DatabaseUpdate update) throws TransactionException {
        txManager.inTx(new TransactionManager.Callback() {
            @Override
            public void doInTx() {
                update.apply();
                dao.markApplied(update.getCode());
            }
        });
    }

    @Override
    protected Set<DatabaseUpdate> findPendingUpdates() {
        // Codes of every stored DbUpdate, gathered into a set for the lookups below.
        Set<String> appliedUpdates = Sets.newHashSet(Iterables.transform(dao.findAll(), new Function<DbUpdate, String>() {
            @Override
            public String apply(DbUpdate dbUpdate) {
                return dbUpdate.getCode();
            }
        }));

        Set<DatabaseUpdate> pendingUpdates = new HashSet<>();

        // Keeps each registered update whose code is not stored: with A and B registered and only
        // A stored, just B is pending. The HashSet gives no order.
        for (String updateCode : getUpdates().keySet()) {
            if (!appliedUpdates.contains(updateCode))
                pendingUpdates.add(getUpdates().get(updateCode));
        }

        return pendingUpdates;
    }

}
