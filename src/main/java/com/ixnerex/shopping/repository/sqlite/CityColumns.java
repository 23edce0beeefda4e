/*
 * Describes each column of the cities table so shared SQLite code can build the table and move
 * values in and out. Each constant carries a column name, data type, extra qualifier, and optional
 * and unique flags. Reads and writes go through the column's DataType under that column name.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Column schema for shpCities: name, SQLite type, extra qualifier, optional flag and unique flag.
 */
public enum CityColumns implements Column {
    /**
     * id is the one required, unique column in this enum. Because of ON CONFLICT REPLACE,
     * inserting a row whose id already exists replaces the old row instead of failing.
     */
    ID("id", DataType.TEXT, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
    /**
     * Every column below is optional and not unique, with no extra qualifier.
     */
    COUNTRY_ID("countryId", DataType.TEXT, null, true, false),
    NAME("name", DataType.TEXT, null, true, false),
    INTERNAL_ID("internalId", DataType.TEXT, null, true, false),
    IS_AIRPORT("isAirport", DataType.BOOLEAN, null, true, false),
    GEO_LOCATION_LONGITUDE("geoLocationLongitude", DataType.REAL, null, true, false),
    GEO_LOCATION_LATITUDE("geoLocationLatitude", DataType.REAL, null, true, false),
    PICTURE_URL("pictureUrl", DataType.TEXT, null, true, false),
    GID("gid", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    CityColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // The column's DataType decides how the value is put into ContentValues under columnName.
        dataType.writeValue(contentValues, columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // An unchecked cast: if the caller expects a type other than the one DataType returns, a
        // ClassCastException surfaces where the value is used.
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
        // No column here references another table.
        return null;
    }

    @Override
    public Boolean isUnique() {
        return unique;
    }
}
