/*
 * Checked exception that carries a failure from inside a transaction callback as its cause.
 */
package com.elrinia.android.screenmanager.db;

public class TransactionException extends Exception{
    public TransactionException(Exception e) {
        super(e);
    }
}
