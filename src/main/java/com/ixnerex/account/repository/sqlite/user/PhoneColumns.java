/*
 * Enumerates the stored phone's columns with SQL name, DataType and flags, each constant reading
 * and writing its own value through its DataType under that name. The number is split into country
 * code, area code and number columns, all TEXT. PRIMARY is the only BOOLEAN column.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Column schema for phones: name, SQLite type, extra qualifier, optional flag and unique flag.
 */
public enum PhoneColumns implements Column {
    /**
     * Only ID is required and unique. Its qualifier adds the primary key with SQLite's
     * replace-on-conflict rule, so a phone saved again under the same id replaces the row.
     */
    ID("id", DataType.TEXT, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    PARENT_ID("parentId", DataType.TEXT, null, true, false),
    TYPE("type", DataType.TEXT, null, true, false),
    COUNTRY_CODE("countryCode", DataType.TEXT, null, true, false),
    AREA_CODE("areaCode", DataType.TEXT, null, true, false),
    NUMBER("number", DataType.TEXT, null, true, false),
    PRIMARY("primary", DataType.BOOLEAN, null, true, false),
    SYNC_STATUS("syncStatus", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    PhoneColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
        // The cast to the caller's type is unchecked, so a mismatch surfaces as a
        // ClassCastException at the assignment.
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
        // No column declares a Reference, PARENT_ID included.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
