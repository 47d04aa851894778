/*
 * Runs a Callback inside a database transaction; doInTx declares no checked exceptions, and inTx
 * reports failure as TransactionException.
 */
package com.elrinia.android.screenmanager.db;

public interface TransactionManager {

    void inTx(Callback callback) throws TransactionException;

    public interface Callback {

        void doInTx();
    }

}
