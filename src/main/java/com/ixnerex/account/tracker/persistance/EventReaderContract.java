/*
 * Names the SQLite table and column that hold tracked events, each row being an auto-numbered _id
 * plus one event stored as JSON text.
 */
package com.ixnerex.account.tracker.persistance;

import android.provider.BaseColumns;

public final class EventReaderContract {

    private EventReaderContract(){}

    /**
     * Same statement that EventRepository.getCreateTableSentence builds from the EventEntry names.
     */
    public static final String CREATE_EVENT_REPOSITORY_TABLE_SENTENCE = "CREATE TABLE IF NOT EXISTS accAftersaleEvent (_id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, data TEXT NOT NULL)";

    public static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "accAftersaleEvent";
        public static final String DATA = "data";

    }
}
