/*
 * Describes the columns of the text-and-redirect push notification table, one enum constant per
 * column. Each constant carries its name, SQLite data type, extra SQL qualifier, optional flag and
 * unique flag. Value access delegates to the column's DataType, keyed by the column name, so
 * repositories read a Cursor and fill ContentValues without repeating column names or types.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum  TextAndRedirectPushNotificationColumns implements Column {
    /**
     * INTEGER PRIMARY KEY with ON CONFLICT REPLACE AUTOINCREMENT: an insert without an id gets a
     * fresh one, and an insert that reuses an id replaces the old row. Only ID, TYPE and MODULE
     * are flagged non-optional, and only ID is flagged unique.
     */
    ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
    NOTIFICATION_ID("notificationId", DataType.TEXT, null, true, false),
    TYPE("type", DataType.TEXT, null, false, false),
    MODULE("module", DataType.TEXT, null, false, false),
    DISPATCH_DATE("dispatchDate", DataType.TEXT, null, true, false),
    STATUS("status", DataType.TEXT, null, true, false),
    TITLE("title", DataType.TEXT, null, true, false),
    BIG_TITLE("bigTitle", DataType.TEXT, null, true, false),
    MESSAGE("message", DataType.TEXT, null, true, false),
    BIG_MESSAGE("bigMessage", DataType.TEXT, null, true, false),
    MIN_APP_VERSION_CODE("minAppVersionCode", DataType.TEXT, null, true, false),
    DEEPLINK("deeplink", DataType.TEXT, null, true, false),
    CATEGORY("category", DataType.TEXT, null, true, false),
    NOTIFICATION_NAME("notificationName", DataType.TEXT, null, true, false),
    IMAGE("image", DataType.TEXT, null, true, false),
    PRODUCT("product", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;


    TextAndRedirectPushNotificationColumns(String columnName, DataType dataType, String extraQualifier,
                                Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // Stores the value under this column's name, converted as its DataType dictates. T is
        // generic so that an Integer id and String text both pass.
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // E is inferred by the caller. Assigning the result to a String casts it at the call site,
        // and a mismatch there throws ClassCastException.
        return dataType.readValue(cursor, columnName);
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

    @Override
    public String getExtraQualifier() {
        return extraQualifier;
    }

    @Override
    public Boolean isOptional() {
        return this.optional;
    }

    @Override
    public Reference getReference() {
        // None of these columns refers to another table, so every constant returns null here.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return this.unique;
    }
}
