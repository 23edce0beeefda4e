/*
 * Describes each column of the promotion table as a Column: its SQL name, its DataType, an extra
 * SQL qualifier, and whether it is optional or unique. addValue and readValue pass the column's
 * name to its DataType, so that type alone decides how a value is written into ContentValues and
 * read from a Cursor. The enum constant names are only Java handles; the first constructor
 * argument is the name used in SQL.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum PromotionColumns implements Column {
    /**
     * Arguments are column name, data type, extra qualifier, optional, unique; ID is the only
     * constant with a qualifier, "PRIMARY KEY", and the only one marked unique.
     */
    ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
    /**
     * ID, TYPE, DISCLAIMER_SHOWN, IS_TRACKED and IS_MANUAL_DISCOUNT are the five columns marked
     * not optional; all the others are optional.
     */
    TYPE("type", DataType.TEXT, null, false, false),
    START_DATE("startDate", DataType.DATE, null, true, false),
    END_DATE("endDate", DataType.DATE, null, true, false),
    COUNTRY_CODE("countryCode", DataType.TEXT, null, true, false),
    DEVICE_MODEL("deviceModel", DataType.TEXT, null, true, false),
    INSTALLATION_SOURCE("installationSource", DataType.TEXT, null, true, false),
    MIN_APP_VERSION("minAppVersion", DataType.INTEGER, null, true, false),
    PROFILE_COMPLETED("profileCompleted", DataType.BOOLEAN, null, true, false),
    DISCOUNT_PERCENTAGE("discountPercentage", DataType.INTEGER, null, true, false),
    DISCOUNT_VALUE("discountValue", DataType.INTEGER, null, true, false),
    CURRENCY_CODE("currencyCode", DataType.TEXT, null, true,false),
    TERMS_URL("termsUrl", DataType.TEXT, null, true, false),
    PRICE_TABLE_TEXT("priceTableText", DataType.TEXT, null, true, false),
    DISCLAIMER_SHOWN("disclaimerShown", DataType.BOOLEAN, null, false, false),
    DISCLAIMER_TITLE("disclaimerTitle", DataType.TEXT, null, true, false),
    DISCLAIMER_MESSAGE("disclaimerMessage", DataType.TEXT, null, true, false),
    IS_TRACKED("isTracked", DataType.BOOLEAN, null, false, false),
    IS_MANUAL_DISCOUNT("isManualDiscount", DataType.BOOLEAN, null, false, false),
    HOME_BANNER_ID("homeBannerId", DataType.TEXT, null, true, false),
    LIST_BANNER_ID("listBannerId", DataType.TEXT, null, true, false),
    DAILY_DEALS_BANNER_ID("dailyDealsBannerId", DataType.TEXT, null, true, false),
    DISCOUNT_AMOUNT_BANNER_ID("discountAmountBannerId", DataType.TEXT, null, true, false),
    DISCOUNT_AMOUNT_THANKS_BANNER_ID("discountAmountThanksBannerId", DataType.TEXT, null, true, false),
    THANKS_BANNER_ID("thanksBannerId", DataType.TEXT, null, true, false),
    BOOKING_START_DATE("bookingStartDate", DataType.DATE, null, true, false),
    BOOKING_END_DATE("bookingEndDate", DataType.DATE, null, true, false),
    /**
     * The SQL names here are "internationalFlight" and "internationalHotel", which is what rows
     * use, not the constant names.
     */
    INSTERNATIONAL_FLIGHT("internationalFlight", DataType.BOOLEAN, null, true, false),
    INSTERNATIONAL_HOTEL("internationalHotel", DataType.BOOLEAN, null, true, false);
    /**
     * Each field is set once by a constructor and has no setter.
     */
    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    /**
     * Wrapper Booleans, returned as is by isOptional and isUnique.
     */
    private Boolean optional;
    private Boolean unique;
    /**
     * Set only by the seven-argument constructor; for constants built with five arguments it stays
     * null, and getReference returns that null.
     */
    private Reference reference;

    PromotionColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    /**
     * Sets the five basic fields through the other constructor first, then builds a Reference to
     * the given table and column.
     */
    PromotionColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, String referenceTableName, Column referenceColumn) {
        this(columnName, dataType, extraQualifier, optional, unique);
        this.reference = new Reference(referenceTableName, referenceColumn);
    }

    @Override
    public <T> void addValue(ContentValues values, T value) {
        // The value's runtime type must be one the column's DataType can write; the conversion is
        // done entirely by DataType.
        dataType.writeValue(values, this.columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // Unchecked cast: E is whatever the caller assigns to, so a caller expecting the wrong
        // type gets a ClassCastException at its own assignment, not here.
        return (E)dataType.readValue(cursor, this.columnName);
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
        return this.reference;
    }
}
