/*
 * Describes each column of the currencies table for shared SQLite code, mirroring the fields of
 * the price alert Currency. Each constant gives the name, data type, extra qualifier, and optional
 * and unique flags. Values move in and out through the column's DataType.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Column schema for shpCurrencies: name, SQLite type, extra qualifier, optional flag and unique flag.
 */
public enum CurrencyColumns implements Column {
    /**
     * The single required, unique column in this enum. Saving a currency whose id is already
     * stored replaces that row.
     */
    ID("id", DataType.TEXT, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    DESCRIPTION("description", DataType.TEXT, null, true, false),
    COUNTRY_ID("countryId", DataType.TEXT, null, true, false),
    /**
     * Stored as DataType.FLOAT, matching Currency's Float ratio.
     */
    RATIO("ratio", DataType.FLOAT, null, true, false),
    SYMBOL("symbol", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    CurrencyColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // Delegates writing to the DataType under this column's name.
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // An unchecked cast: the caller's expected type must match what DataType reads, or a
        // ClassCastException appears where the value is used.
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
        // None of these columns references another table.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
