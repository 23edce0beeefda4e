/*
 * Each constant describes one column of the stored flight search table: its SQL name, its
 * DataType, an extra SQL qualifier and the optional and unique flags, all returned as given
 * through the Column getters. Values are written and read by delegating to the column's DataType
 * with the column name as key, so the conversion rules live in DataType rather than here. Only ID
 * is required and unique; every other column is optional and not unique, and no column supplies a
 * Reference.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the stored flight searches (one-way, round-trip and multi-destination, told apart by DTYPE), with their sorting.
 */
public enum FlightSearchColumns implements Column<Object> {

    /**
     * The SQLite qualifier makes id the primary key and, when a row with an existing id is
     * inserted, replaces the stored row instead of failing.
     */
    ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    DTYPE("dtype", DataType.TEXT, null, true, false),
    FROM_ID("fromId", DataType.TEXT, null, true, false),
    FROM_NAME("fromName", DataType.TEXT, null, true, false),
    FROM_COUNTRY_ID("fromCountryId", DataType.TEXT, null, true, false),
    DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
    DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
    DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
    /**
     * Dates go through DataType.DATE, so their stored form is whatever that type writes.
     */
    DEPARTURE_DATE("departureDate", DataType.DATE, null, true, false),
    BACK_DATE("backDate", DataType.DATE, null, true, false),
    TRIP_TYPE("tripType", DataType.TEXT, null, true, false),
    FIRST_DESTINATION_CITY_ID("firstDestinationCityId", DataType.TEXT, null, true, false),
    FROM_AIRPORT_CITY_CODE("fromAirportCityCode", DataType.TEXT, null, true, false),
    FROM_AIRPORT_CITY_NAME("fromAirportCityName", DataType.TEXT, null, true, false),
    FROM_IS_AIRPORT("fromIsAirport", DataType.BOOLEAN, null, true, false),
    DESTINATION_IS_AIRPORT("destinationIsAirport", DataType.BOOLEAN, null, true, false),
    DESTINATION_AIRPORT_CITY_CODE("destinationAirportCityCode", DataType.TEXT, null, true, false),
    DESTINATION_AIRPORT_CITY_NAME("destinationAirportCityName", DataType.TEXT, null, true, false),
    ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
    SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
    SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
    SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
    SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
    SEARCH_TYPE("searchType", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    /**
     * Arguments follow the constant order: name, type, qualifier, optional, unique; in ID, false
     * means required and true means unique.
     */
    FlightSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
        // Unchecked cast: the caller's target type must match what DataType returns for this
        // column, or a ClassCastException surfaces at the caller's assignment rather than inside
        // this method, because of type erasure.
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
