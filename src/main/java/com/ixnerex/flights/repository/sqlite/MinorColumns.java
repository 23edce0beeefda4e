/*
 * Constants describe the three columns of the stored minors table, each reading and writing its
 * value through its DataType under its column name. ID is the required, unique key; PARENT_ID and
 * AGE_RANGE are optional, and no column supplies a Reference.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the stored minors of a flight search (PARENT_ID is the search id).
 */
public enum MinorColumns implements Column<Object> {

    /**
     * Same replace-on-conflict primary key as the search table, so saving a minor with an existing
     * id overwrites that row.
     */
    ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    PARENT_ID("parentId", DataType.TEXT, null, true, false),
    /**
     * The integer age range is the value the passengers view uses as the age spinner position.
     */
    AGE_RANGE("ageRange", DataType.INTEGER, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    MinorColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
    @SuppressWarnings("unchecked")
    public <E> E readValue(Cursor cursor) {
        // The cast is unchecked, so a type mismatch shows up where the caller uses the result.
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
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
