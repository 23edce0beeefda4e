/*
 * Lets repositories register their CREATE TABLE statements and open the database for reading or
 * writing.
 */
package com.ixnerex.account.tracker.persistance;

import android.database.sqlite.SQLiteDatabase;

public interface SqLiteHelperAccessor {
    public void addSqlCreateTableSentence(String s);

    public SQLiteDatabase getWritableDatabase();

    public SQLiteDatabase getReadableDatabase();
}
