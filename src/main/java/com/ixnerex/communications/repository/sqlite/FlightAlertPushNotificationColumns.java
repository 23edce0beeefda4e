/*
 * Describes the schema of the flight alert push notification table as an enum of columns. Each
 * column carries a name, a SQLite data type, an extra SQL qualifier that may be null, and optional
 * and unique flags. Reads and writes go through the column's DataType, so callers such as the
 * flight alert repository get typed values keyed by column name. No column declares a reference to
 * another table.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum FlightAlertPushNotificationColumns implements Column {

    /**
     * The only INTEGER and only unique column. Its qualifier makes it an autoincrementing primary
     * key, and ON CONFLICT REPLACE means inserting a row with an existing id replaces the old row
     * instead of failing.
     */
    ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
    NOTIFICATION_ID("notificationId", DataType.TEXT, null, true, false),
    /**
     * Besides ID, MODULE and TYPE are the only columns flagged as not optional; every other column
     * passes true.
     */
    MODULE("module", DataType.TEXT, null, false, false),
    TYPE("type", DataType.TEXT, null, false, false),
    DISPATCH_DATE("dispatchDate", DataType.TEXT, null, true, false),
    STATUS("status", DataType.TEXT, null, true, false),

    /**
     * The flight-specific columns are all stored as TEXT, including passenger counts and travel
     * dates.
     */
    PRICE("price", DataType.TEXT, null, true, false),
    CURRENCY_MASK("currencyMask", DataType.TEXT, null, true, false),
    TO_CITY_IATA("toCityIata", DataType.TEXT, null, true, false),
    TO_CITY_NAME("toCityName", DataType.TEXT, null, true, false),
    TO_CITY_ID("toCityId", DataType.TEXT, null, true, false),
    COUNTRY("country", DataType.TEXT, null, true, false),
    SOCIAL_ID("socialId", DataType.TEXT, null, true, false),
    INFANTS("infants", DataType.TEXT, null, true, false),
    MINORS("minors", DataType.TEXT, null, true, false),
    ADULTS("adults", DataType.TEXT, null, true, false),
    FROM_CITY_IATA("fromCityIata", DataType.TEXT, null, true, false),
    FROM_CITY_NAME("fromCityName", DataType.TEXT, null, true, false),
    DEPARTURE_DATE("departureDate", DataType.TEXT, null, true, false),
    RETURN_DATE("returnDate", DataType.TEXT, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    FlightAlertPushNotificationColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // Delegates to the DataType, so the conversion for each SQLite type lives in one place.
        // The type of the value is not checked here.
        this.dataType.writeValue(contentValues, this.columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // E is inferred from the caller's target type, so reading into the wrong Java type fails
        // with a ClassCastException where the result is assigned.
        return this.dataType.readValue(cursor, this.columnName);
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
        return null;
    }

}
