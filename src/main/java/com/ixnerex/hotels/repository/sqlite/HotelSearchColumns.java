/*
 * Describes every column of the stored hotel search table to the shared sqlite Column code. Each
 * constant carries its column name, a DataType, an optional extra SQL qualifier and the optional
 * and unique flags. addValue and readValue both go through the constant's own DataType with the
 * same column name, so writing to ContentValues and reading from a Cursor convert the value the
 * same way. No column refers to another table.
 */
package com.ixnerex.hotels.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the stored hotel searches, with their sorting and, for nearby searches, the location.
 */
public enum HotelSearchColumns implements Column<Object> {

    /**
     * ID is the only required column and the only unique one. In SQLite, PRIMARY KEY ON CONFLICT
     * REPLACE makes an insert with an existing id replace the stored row instead of failing.
     */
    ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    SEARCH_TYPE("searchType", DataType.TEXT, null, true, false),
    DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
    DESTINATION_OID("destinationOid", DataType.TEXT, null, true, false),
    DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
    DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
    /**
     * How the dates are stored depends entirely on DataType.DATE, through both addValue and
     * readValue.
     */
    CHECKIN("checkin", DataType.DATE, null, true, false),
    CHECKOUT("checkout", DataType.DATE, null, true, false),
    NIGHTS("nights", DataType.INTEGER, null, true, false),
    ROOM_COUNT("roomCount", DataType.INTEGER, null, true, false),
    DISTRIBUTION("distribution", DataType.TEXT, null, true, false),
    ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
    MINOR_COUNT("minorCount", DataType.INTEGER, null, true, false),
    SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
    SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
    SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
    SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
    GEO_LOCATION_LATITUDE("geoLocationLatitude", DataType.REAL, null, true, false),
    GEO_LOCATION_LONGITUDE("geoLocationLongitude", DataType.REAL, null, true, false),
    HOTEL_ID("hotelId", DataType.LONG, null, true, false),
    HAS_DESTINATION_AIRPORT("hasDestinationAirport", DataType.BOOLEAN, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    /**
     * These flags are boxed Booleans, but every constant passes a literal, so isOptional and
     * isUnique never return null.
     */
    private Boolean optional;
    private Boolean unique;

    HotelSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // The column name is used as the ContentValues key, and DataType decides how the value is
        // converted for storage.
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> E readValue(Cursor cursor) {
        // The cast is unchecked. If the caller expects a type other than what DataType reads for
        // this column, a ClassCastException is thrown where the result is assigned, not here.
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
        // null because none of these columns is a foreign key.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
