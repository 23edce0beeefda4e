/*
 * Stores Event objects in one SQLite table as JSON text, one row per event, opening the database
 * through the accessor given to register. register must run before save, getAll or removeAll,
 * because those reach the database only through that accessor. Writes run inside a transaction
 * that the repository opens only when none is already active, so a caller's outer transaction
 * keeps control of commit and rollback. Reads turn every row back into an Event with the same
 * ObjectMapper used to write it.
 */
package com.ixnerex.account.tracker.persistance;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.account.tracker.domain.Event;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*package*/ class EventRepository implements Repository<Event> {

    private SqLiteHelperAccessor sqLiteHelperAccessor;
    private ObjectMapper objectMapper;

    public EventRepository(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public String getTableName() {
        return EventReaderContract.EventEntry.TABLE_NAME;
    }

    /**
     * A null accessor is ignored and leaves the repository without a database. Otherwise its table
     * statement is queued with the helper.
     */
    public void register(SqLiteHelperAccessor sqLiteHelperAccessor) {
        if (sqLiteHelperAccessor != null) {
            this.sqLiteHelperAccessor = sqLiteHelperAccessor;
            this.sqLiteHelperAccessor.addSqlCreateTableSentence(getCreateTableSentence());
        }
    }

    public String getCreateTableSentence() {
        // REPLACE makes an insert that reuses an existing _id overwrite that row.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + EventReaderContract.EventEntry._ID + " INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT," + EventReaderContract.EventEntry.DATA + " TEXT NOT NULL)";
    }

    @Override
    public String save(Event element) {
        SQLiteDatabase db = sqLiteHelperAccessor.getWritableDatabase();
        boolean isTransaction = beginTransaction(db);
        ContentValues values = new ContentValues();
        try {
            // The JSON is written before any id is assigned below, so the stored event keeps
            // whatever id it had at this point.
            String dataAsString = objectMapper.writeValueAsString(element);
            values.put(EventReaderContract.EventEntry.DATA, dataAsString);
            String tableName = getTableName();
            long id = !(db instanceof SQLiteDatabase) ? db.insert(tableName, null, values)
                    : SQLiteInstrumentation.insert(db, tableName, null, values);
            // Only an event without an id gets one: the new row id as a decimal string, so row 7
            // gives "7". An existing id is returned unchanged.
            if (element.getId() == null) {
                element.setId(Long.toString(id));
            }
            successTransaction(db, isTransaction);
            return element.getId();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            endTransaction(db, isTransaction);
        }
    }

    @Override
    public List<Event> getAll() {
        Cursor allData = null;
        List<Event> all = new ArrayList<Event>();
        try {
            SQLiteDatabase db = sqLiteHelperAccessor.getReadableDatabase();
            String tableName = getTableName();
            if (!(db instanceof SQLiteDatabase)) {
                allData = db.query(tableName, null, null, null, null, null, null);
            } else {
                allData = SQLiteInstrumentation.query(db, tableName, null, null, null, null, null, null);
            }
            // An empty table yields an empty list. A single row that fails to parse aborts the
            // whole read.
            while (allData.moveToNext()) {
                String itemData = allData.getString(allData.getColumnIndex(EventReaderContract.EventEntry.DATA));
                all.add(objectMapper.readValue(itemData,Event.class));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The cursor is closed even when parsing throws.
            if (allData != null) {
                allData.close();
            }
        }
        return all;
    }

    /**
     * The returned flag tells successTransaction and endTransaction whether this call owns the
     * transaction.
     */
    protected boolean beginTransaction(SQLiteDatabase db) {
        boolean isTransaction = false;
        if (!db.inTransaction()) {
            db.beginTransaction();
            isTransaction = true;
        }
        return isTransaction;
    }

    protected void successTransaction(SQLiteDatabase db, boolean isTransaction) {
        if (isTransaction) {
            db.setTransactionSuccessful();
        }
    }

    protected void endTransaction(SQLiteDatabase db, boolean isTransaction) {
        if (isTransaction) {
            db.endTransaction();
        }
    }

    @Override
    public void removeAll() {
        SQLiteDatabase db = sqLiteHelperAccessor.getWritableDatabase();
        boolean isTransaction = beginTransaction(db);
        try {
            String tableName = getTableName();
            if (!(db instanceof SQLiteDatabase)) {
                // A null where clause deletes every row.
                db.delete(tableName, null, null);
            } else {
                SQLiteInstrumentation.delete(db, tableName, null, null);
            }
            successTransaction(db, isTransaction);
        } finally {
            endTransaction(db, isTransaction);
        }
    }
}
