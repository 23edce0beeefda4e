/*
 * Each constant is one column of the Fenix push table. Its DataType does the conversion when a
 * value is written to ContentValues or read from a Cursor under the column name. ID is the only
 * required and unique column: an autoincrement integer key whose ON CONFLICT REPLACE makes an
 * insert with an existing id replace that row. Every other column is optional text, the dispatch
 * date included, and no column references another table.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Column schema for cmnFenixPushNotifications: name, SQLite type, extra qualifier, optional flag and unique flag.
 */
public enum FenixPushNotificationColumns implements Column {
    ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
    TYPE("type", DataType.TEXT, null, true, false),
    MODULE("module", DataType.TEXT, null, true, false),
    DISPATCH_DATE("dispatchDate", DataType.TEXT, null, true, false),
    STATUS("status", DataType.TEXT, null, true, false),
    PRODUCT_TYPE("productType", DataType.TEXT, null, true, false),
    ID_CRO("idCro", DataType.TEXT, null, true, false),
    NOTIFICATION_ID("notificationId", DataType.TEXT, null, true, false);

    /**
     * Set only by the constructor.
     */
    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    FenixPushNotificationColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // The cast is unchecked: the caller chooses E, so a mismatch with what DataType returns
        // fails with a ClassCastException at the caller's assignment, not here.
        return (E) dataType.readValue(cursor, columnName);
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
        return optional;
    }

    @Override
    public Reference getReference() {
        // No column of this table references another table.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
