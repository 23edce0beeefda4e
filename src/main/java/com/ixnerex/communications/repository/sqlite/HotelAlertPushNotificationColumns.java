/*
 * Lists the columns of the hotel alert push notification table, each with a name, SQLite data
 * type, extra qualifier and optional and unique flags. The first thirteen columns, from ID to
 * SOCIAL_ID, match FlightAlertPushNotificationColumns entry for entry. The hotel-specific ones are
 * HOTEL_ID, DISTRIBUTION, CHECKIN and CHECKOUT. Values are read and written through each column's
 * DataType under its column name, and getReference returns null for every column.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum HotelAlertPushNotificationColumns implements Column {

    /**
     * Because of ON CONFLICT REPLACE on the primary key, inserting a row whose id already exists
     * replaces that row rather than failing.
     */
    ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
    NOTIFICATION_ID("notificationId", DataType.TEXT, null, true, false),
    /**
     * ID, MODULE and TYPE are declared not optional; all other columns are optional, and only ID
     * is unique.
     */
    MODULE("module", DataType.TEXT, null, false, false),
    TYPE("type", DataType.TEXT, null, false, false),
    DISPATCH_DATE("dispatchDate", DataType.TEXT, null, true, false),
    STATUS("status", DataType.TEXT, null, true, false),

    PRICE("price", DataType.TEXT, null, true, false),
    CURRENCY_MASK("currencyMask", DataType.TEXT, null, true, false),
    TO_CITY_IATA("toCityIata", DataType.TEXT, null, true, false),
    TO_CITY_NAME("toCityName", DataType.TEXT, null, true, false),
    TO_CITY_ID("toCityId", DataType.TEXT, null, true, false),
    COUNTRY("country", DataType.TEXT, null, true, false),
    SOCIAL_ID("socialId", DataType.TEXT, null, true, false),
    /**
     * The hotel-specific columns are all TEXT, including the check-in and check-out dates.
     */
    HOTEL_ID("hotelId", DataType.TEXT, null, true, false),
    DISTRIBUTION("distribution", DataType.TEXT, null, true, false),
    CHECKIN("checkin", DataType.TEXT, null, true, false),
    CHECKOUT("checkout", DataType.TEXT, null, true, false);

    /**
     * Each of these fields is set once in the constructor and only read afterwards.
     */
    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    HotelAlertPushNotificationColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // Conversion to the stored form is left to this column's DataType, under this column's
        // name.
        this.dataType.writeValue(contentValues, this.columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // E is inferred from the caller's target type, so a mismatch surfaces as a
        // ClassCastException where the result is assigned.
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
