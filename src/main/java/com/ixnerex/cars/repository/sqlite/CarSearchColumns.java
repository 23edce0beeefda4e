/*
 * Describes each column of the car search table as an enum constant: its name, its DataType, an
 * extra SQL qualifier, whether it is optional, and whether it is unique. The Column methods
 * forward reads and writes to the constant's DataType, so the type chosen here fixes how a value
 * is stored in ContentValues and read back from a Cursor. No column references another table.
 */
package com.ixnerex.cars.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the stored car searches.
 */
public enum CarSearchColumns implements Column<Object> {

    /**
     * The only column that is required and unique. Its SQLite qualifier makes an insert with an
     * existing id replace the stored row instead of failing.
     */
    ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    /**
     * Every other column is optional and not unique, and none has an extra qualifier.
     */
    PICK_UP_DATE("pickUpDate", DataType.DATE, null, true, false),
    DROP_OFF_DATE("dropOffDate", DataType.DATE, null, true, false),
    PICK_UP_IATA_TYPE("pickUpIataType", DataType.TEXT, null, true, false),
    PICK_UP_IATA_CODE("pickUpIataCode", DataType.TEXT, null, true, false),
    DROP_OFF_IATA_TYPE("dropOffIataType", DataType.TEXT, null, true, false),
    DROP_OFF_IATA_CODE("dropOffIataCode", DataType.TEXT, null, true, false),
    DIFFERENT_DROP_OFF_LOCATION_ENABLED("differentDropOffLocationEnabled", DataType.BOOLEAN, null, true, false),
    PICK_UP_NAME("pickUpName", DataType.TEXT, null, true, false),
    DROP_OFF_NAME("dropOffName", DataType.TEXT, null, true, false),
    PICK_UP_COUNTRY_ID("pickUpCountryId", DataType.TEXT, null, true, false),
    DROP_OFF_COUNTRY_ID("dropOffCountryId", DataType.TEXT, null, true, false),
    SEARCH_TYPE("searchType", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    CarSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // The DataType decides how value is put under columnName, so value must fit that type (for
        // example, a Date for PICK_UP_DATE).
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> E readValue(Cursor cursor) {
        // The cast is unchecked: if the caller's E differs from what the DataType reads, a
        // ClassCastException appears where the result is assigned, not here.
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
        // Every constant returns null here, so none declares a foreign reference.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
