/*
 * One numbered schema migration: RepositoryManager runs it when getVersion is above the database's
 * old version, and it executes its SQL statements in array order.
 */
package com.ixnerex.commons.repository.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public abstract class SQLiteUpgradeStep {

    public abstract Integer getVersion();

    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not used here. Every statement is executed, and an
        // exception from one stops the rest.
        for (String statements : getUpgradeStatements()) {
            if (database instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(database, statements);
            } else {
                database.execSQL(statements);
            }
        }
    }

    protected abstract String[] getUpgradeStatements();

}
