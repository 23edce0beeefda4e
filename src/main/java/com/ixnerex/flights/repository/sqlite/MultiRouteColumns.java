/*
 * Constants describe the columns of the stored legs of a multi-destination search, each reading
 * and writing through its DataType under its column name. Unlike the search and minor tables, the
 * id here is TEXT, and the country columns are named fromCountry and destinationCountry rather
 * than ending in CountryId. ID is the only required and unique column.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the stored legs of a multi-destination flight search (PARENT_ID is the search id).
 */
public enum MultiRouteColumns implements Column<Object> {

    /**
     * Replace on conflict: storing a leg whose text id already exists overwrites the earlier row.
     */
    ID("id", DataType.TEXT, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    PARENT_ID("parentId", DataType.TEXT, null, true, false),
    FROM_ID("fromId", DataType.TEXT, null, true, false),
    FROM_NAME("fromName", DataType.TEXT, null, true, false),
    FROM_COUNTRY("fromCountry", DataType.TEXT, null, true, false),
    FIRST_DESTINATION_CITY_ID("firstDestinationCityId", DataType.TEXT, null, true, false),
    DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
    DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
    DESTINATION_COUNTRY("destinationCountry", DataType.TEXT, null, true, false),
    DEPARTURE_DATE("departureDate", DataType.DATE, null, true, false),
    /**
     * Only the destination carries an airport flag; a leg has no fromIsAirport column.
     */
    DESTINATION_IS_AIRPORT("destinationIsAirport", DataType.BOOLEAN, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    MultiRouteColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
        // Unchecked cast: the caller decides the result type and a mismatch fails at the caller's
        // assignment.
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
        // No column, PARENT_ID included, supplies a Reference here.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
