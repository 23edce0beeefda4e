/*
 * Describes the flight search table schema as an enum of Column constants. Each constant carries
 * its column name, a DataType, optional extra SQL appended to the column definition, and optional
 * and unique flags. Reading and writing values is delegated entirely to the constant's DataType,
 * which converts between the Java value and the ContentValues or Cursor entry stored under the
 * column name. The enum itself does no conversion.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum FlightSearchColumns implements Column {

	/**
	 * ID is the only column with extra SQL. As an autoincrementing primary key with ON CONFLICT
	 * REPLACE, inserting a row with an existing id replaces that row. ID is also the only unique
	 * column, and ID and DTYPE are the only required ones; every other column is optional.
	 */
	ID ("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", Boolean.FALSE, Boolean.TRUE),
	DTYPE ("dtype", DataType.TEXT, null, Boolean.FALSE, Boolean.FALSE),
	ADULT_COUNT ("adultCount", DataType.INTEGER, null, Boolean.TRUE, Boolean.FALSE),
	SORTING_VALUE ("sortingValue", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	SORTING_LABEL ("sortingLabel", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	SORTING_SELECTED ("sortingSelected", DataType.BOOLEAN, null, Boolean.TRUE, Boolean.FALSE),
	SORTING_TYPE ("sortingType", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	SEARCH_TYPE ("searchType", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_ID ("fromId", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_NAME ("fromName", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_COUNTRY_ID ("fromCountryId", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_ID ("destinationId", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_NAME ("destinationName", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_COUNTRY_ID ("destinationCountryId", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DEPARTURE_DATE ("departureDate", DataType.DATE, null, Boolean.TRUE, Boolean.FALSE),
	BACK_DATE ("backDate", DataType.DATE, null, Boolean.TRUE, Boolean.FALSE),
	TRIP_TYPE ("tripType", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FIRST_DESTINATION_CITY_ID ("firstDestinationCityId", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_AIRPORT_CITY_CODE ("fromAirportCityCode", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_AIRPORT_CITY_NAME ("fromAirportCityName", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	FROM_IS_AIRPORT ("fromIsAirport", DataType.BOOLEAN, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_AIRPORT_CITY_CODE ("destinationAirportCityCode", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_AIRPORT_CITY_NAME ("destinationAirportCityName", DataType.TEXT, null, Boolean.TRUE, Boolean.FALSE),
	DESTINATION_IS_AIRPORT ("destinationIsAirport", DataType.BOOLEAN, null, Boolean.TRUE, Boolean.FALSE);


	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
    private Boolean unique;
	
	private FlightSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}
	
	/**
	 * The value's type is not checked here. DataType.writeValue receives it unchanged, so each
	 * constant must be given a value its DataType accepts.
	 */
	@Override
	public <T> void addValue(ContentValues values, T value) {
		dataType.writeValue(values, columnName, value);
	}

	/**
	 * The caller chooses the result type E, as in <String> readValue. Because of erasure, a
	 * mismatch only fails as a ClassCastException where the caller uses the value.
	 */
	@Override
	public <E> E readValue(Cursor cursor) {
		return dataType.readValue(cursor, columnName);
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

	/**
	 * Returns null for every constant, so none of these columns declares a Reference.
	 */
	@Override
	public Reference getReference() {
		return null;
	}
}
