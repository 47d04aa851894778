package com.elrinia.android.screenmanager.db;

import com.elrinia.android.commons.lang.Ref;
import com.orm.SugarTransactionHelper;

/**
 * Runs the callback in a Sugar transaction and hands any exception from it back to the caller.
 */
public class SQLiteTransactionManager implements TransactionManager {

    @Override
    public void inTx(final Callback callback) throws TransactionException {
        final Ref<Exception> error = Ref.newRef();
        SugarTransactionHelper.doInTransaction(new SugarTransactionHelper.Callback() {
            @Override
            public void manipulateInTransaction() {
                // The exception is kept and thrown again once the transaction call returns. It is
                // also passed on to Sugar, which then rolls the transaction back and swallows it.
                try {
                    callback.doInTx();
                } catch (Exception e) {
                    error.set(e);
                    throw new RuntimeException(e);
                }

            }
        });

        if (!error.isNull()) {
            throw new TransactionException(error.get());
        }
    }
}
