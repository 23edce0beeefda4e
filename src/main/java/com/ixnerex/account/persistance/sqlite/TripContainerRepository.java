/*
 * Stores a single TripContainer as encrypted JSON in one SQLite row whose id is always "1". save
 * serializes the container with AccountObjectMapper, encrypts it and inserts it. get and
 * getUniqueInstance read the first matching row, decrypt it and deserialize it, or return null
 * when nothing is stored. Writes open their own transaction only when none is already active, so a
 * caller's outer transaction stays in charge of the commit. The table is created through the
 * callbacks the constructor registers on the shared SQLiteHelper.
 */
package com.ixnerex.account.persistance.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.repository.sqlite.AccountObjectMapper;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.EncryptionUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.IOException;

import org.slf4j.Logger;

public class TripContainerRepository {

    private static final Logger LOGGER = LoggerUtils.getLogger(TripContainerRepository.class);
    private SQLiteHelper sqLiteHelper;

    public TripContainerRepository(SQLiteHelper sqLiteHelper) {

        this.sqLiteHelper = sqLiteHelper;
        // The table schema is only executed from these callbacks' onCreate, so this registration
        // is what creates the table.
        this.sqLiteHelper.registerSQLiteHelperCallbacks(new InnerSQLiteHelperCallbacks());

    }

    private String getCreateTableSentence() {
        // Because the text id is a primary key with ON CONFLICT REPLACE, a second save with id "1"
        // overwrites the row instead of failing. As a result, save leaves at most one row.
        String createTable = "CREATE TABLE IF NOT EXISTS " + TripContainerReaderContract.TripEntry.TABLE_NAME + " ("
                + TripContainerReaderContract.TripEntry._ID + " TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
                + TripContainerReaderContract.TripEntry.DATA + " TEXT NOT NULL)";

        return createTable;
    }

    public void removeAll() {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        boolean endTransaction = beginTransaction(db);

        try {
            // A null where clause deletes every row.
            SQLiteInstrumentation.delete(db, TripContainerReaderContract.TripEntry.TABLE_NAME, null, null);
            successTransaction(db, endTransaction);
        } finally {
            endTransaction(db, endTransaction);
        }
    }

    /**
     * Always returns "1", the fixed key under which the container is stored.
     */
    public String save(TripContainer tripContainer) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        // Start transaction
        boolean endTransaction = beginTransaction(db);
        ContentValues values = new ContentValues();

        try {

            ObjectMapper objectMapper = AccountObjectMapper.getInstance();

            String data = objectMapper.writeValueAsString(tripContainer);
            // Jackson's IOException is wrapped in UnexpectedException, which must be unchecked
            // because the method declares no throws.
            String dataEncrypted = EncryptionUtils.encrypt(data);

            values.put(TripContainerReaderContract.TripEntry._ID,
                    Integer.toString(TripContainerReaderContract.ALL));
            values.put(TripContainerReaderContract.TripEntry.DATA, dataEncrypted);

            // If this insert throws, successTransaction is skipped and the finally block ends the
            // transaction without marking it successful, so SQLite rolls it back.
            SQLiteInstrumentation.insert(db, TripContainerReaderContract.TripEntry.TABLE_NAME, null, values);

            // Success transaction
            successTransaction(db, endTransaction);
        } catch (IOException e) {
            throw new UnexpectedException(e);
        } finally {
            endTransaction(db, endTransaction);
        }

        return Integer.toString(TripContainerReaderContract.ALL);
    }

    /**
     * Only "1" can match, since save writes no other id. For example, get("1") returns the saved
     * container, and get("2") returns null.
     */
    public TripContainer get(String id) {

        Cursor cursor = null;
        TripContainer tripContainer = null;
        try {
            ObjectMapper objectMapper = AccountObjectMapper.getInstance();

            SQLiteDatabase db = sqLiteHelper.getReadableDatabase();

            String where = TripContainerReaderContract.TripEntry._ID + "=?";
            String[] selectionArgs = { id };
            cursor = SQLiteInstrumentation.query(db, TripContainerReaderContract.TripEntry.TABLE_NAME, null,
                    where, selectionArgs, null, null, null);

            // The id is a primary key, so at most one row matches; break stops after the first.
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(TripContainerReaderContract.TripEntry.DATA);
                String data = cursor.getString(columnIndex);
                String dataDecrypted = EncryptionUtils.decrypt(data);

                tripContainer = objectMapper.readValue(dataDecrypted, TripContainer.class);
                break;
            }
            return tripContainer;
        } catch (IOException e) {
            throw new UnexpectedException(e);
        } finally {
            // Closes the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

    }
    
    /**
     * Applies no filter and deserializes the first row, which is the single row save keeps.
     */
    public TripContainer getUniqueInstance() {

        Cursor cursor = null;
        TripContainer tripContainer = null;
        try {
            ObjectMapper objectMapper = AccountObjectMapper.getInstance();

            SQLiteDatabase db = sqLiteHelper.getReadableDatabase();

            cursor = SQLiteInstrumentation.query(db, TripContainerReaderContract.TripEntry.TABLE_NAME, null, null, null,
                    null, null, null);
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(TripContainerReaderContract.TripEntry.DATA);
                String data = cursor.getString(columnIndex);
                String dataDecrypted = EncryptionUtils.decrypt(data);

                tripContainer = objectMapper.readValue(dataDecrypted, TripContainer.class);
                break;
            }
            return tripContainer;
        } catch (IOException e) {
            throw new UnexpectedException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns true only when this call opened the transaction. The flag is passed back to
     * successTransaction and endTransaction, so a transaction opened by a caller is neither
     * committed nor ended here.
     */
    protected boolean beginTransaction(SQLiteDatabase db) {
        boolean endTransaction = false;
        if (!db.inTransaction()) {
            db.beginTransaction();
            endTransaction = true;
            LOGGER.trace("Begin transaction");
        }
        return endTransaction;
    }

    protected void successTransaction(SQLiteDatabase db, boolean endTransaction) {
        if (endTransaction) {
            db.setTransactionSuccessful();
            LOGGER.trace("Success transaction");
        }
    }

    protected void endTransaction(SQLiteDatabase db, boolean endTransaction) {
        if (endTransaction) {
            db.endTransaction();
            LOGGER.trace("End transaction");
        }
    }

    private class InnerSQLiteHelperCallbacks extends SQLiteHelper.AbstractSQLiteHelperCallbacks {
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (getCreateTableSentence() != null) {
                // IF NOT EXISTS makes repeated execution harmless.
                SQLiteInstrumentation.execSQL(db, getCreateTableSentence());
            }
        }
    }

}
