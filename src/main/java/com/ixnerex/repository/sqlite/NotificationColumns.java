/*
 * Lists the notification table's columns as enum constants. Each constant carries a name,
 * DataType, extra qualifier, optional flag and unique flag, and values pass through that DataType
 * when writing ContentValues or reading a Cursor.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Schema of the notifications table (NotificationRepository): one row per received notification,
 * with whether the user has seen it.
 */
public enum NotificationColumns implements Column {

    /**
     * Only id carries a qualifier and the unique flag. Message type, received date and seen are
     * required, while title, description and picture URL are optional.
     */
    ID("id", DataType.INTEGER, "PRIMARY KEY", false, true),
    MESSAGE_TYPE("messageType", DataType.TEXT, null, false, false),
    TITLE("title", DataType.TEXT, null, true, false),
    DESCRIPTION("description", DataType.TEXT, null, true, false),
    PICTURE_URL("pictureUrl", DataType.TEXT, null, true, false),
    /**
     * Stored through DataType.DATE, so converting between the date and the stored column value is
     * left to that type.
     */
    RECEIVED_DATE("receivedDate", DataType.DATE, null, false, false),
    SEEN("seen", DataType.BOOLEAN, null, false, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    NotificationColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues values, T value) {
        dataType.writeValue(values, this.columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // The cast is unchecked; the caller's target type must match what DataType.readValue
        // returns for this column.
        return (E) dataType.readValue(cursor, this.columnName);
    }

    @Override
    public DataType getDataType() {
        return this.dataType;
    }

    @Override
    public String getColumnName() {
        return this.columnName;
    }

    @Override
    public String getExtraQualifier() {
        return this.extraQualifier;
    }

    @Override
    public Boolean isOptional() {
        return this.optional;
    }

    @Override
    public Boolean isUnique() {
        return this.unique;
    }

    @Override
    public Reference getReference() {
        // Returns null for every column, so no column points at another table.
        return null;
    }
}
