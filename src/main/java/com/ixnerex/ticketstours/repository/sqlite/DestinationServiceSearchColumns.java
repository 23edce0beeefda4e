/*
 * An enum of column descriptors for the destination-service search table. Each constant carries
 * the column's name, SQL data type, extra SQL qualifier, nullability and uniqueness. Values are
 * written and read through the constant's DataType, keyed by the column name. A cursor passed to
 * readValue must therefore include that column. No column references another table.
 */
package com.ixnerex.ticketstours.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the tktDestinationServiceSearch table: name, data type, extra SQL qualifier, whether the column may be null,
 * and whether it is unique.
 */
public enum DestinationServiceSearchColumns implements Column {

	/**
	 * The only required and unique column: an autoincrementing integer key. ON CONFLICT REPLACE
	 * means inserting a row with an existing id replaces the old row instead of failing.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	SELECTED_DESTINATION_SERVICE_ID("selectedDestinationServiceId", DataType.TEXT, null, true, false),
	SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
	SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
	SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
	SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
	CITY_CODE("cityCode", DataType.TEXT, null, true, false),
	CITY_NAME("cityName", DataType.TEXT, null, true, false),
	CITY_COUNTRY_CODE("cityCountryCode", DataType.TEXT, null, true, false),
	CITY_COUNTRY_NAME("cityCountryName", DataType.TEXT, null, true, false),
	CITY_STATE_NAME("cityStateName", DataType.TEXT, null, true, false),
	/**
	 * Besides ID, the only integer column; every other column except SORTING_SELECTED is text.
	 */
	CITY_DISTANCE("cityDistance", DataType.INTEGER, null, true, false),
	CITY_FULL_NAME("cityFullName", DataType.TEXT, null, true, false),
	CITY_PICTURE("cityPicture", DataType.TEXT, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	private DestinationServiceSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	/**
	 * The DataType converts the value and puts it into the ContentValues under this column's name.
	 */
	public <T> void addValue(ContentValues values, T value) {
		dataType.<T>writeValue(values, columnName, value);
	}

	/**
	 * E is chosen by the caller and is unchecked here. If it does not match what the DataType
	 * returns, a ClassCastException surfaces at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <E> E readValue(Cursor cursor) {
		return dataType.<E>readValue(cursor, columnName);
	}

	@Override
	public DataType getDataType() {
		return dataType;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getExtraQualifier() {
		return extraQualifier;
	}

	@Override
	public Boolean isOptional() {
		return optional;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}

	/**
	 * Returning null declares that this column has no foreign-key reference.
	 */
	@Override
	public Reference getReference() {
		return null;
	}
}
