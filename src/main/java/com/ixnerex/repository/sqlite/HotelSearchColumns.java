/*
 * Defines the columns of the hotelSearchs table as enum constants, each carrying its column name,
 * DataType, an extra SQL qualifier, and optional and unique flags. addValue and readValue pass the
 * constant's column name to its DataType, which does the actual conversion into ContentValues or
 * out of a Cursor. No column references another table, since getReference returns null for every
 * constant.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum HotelSearchColumns implements Column {
	
	/**
	 * ID is the only column that is not optional and the only unique one, and under SQLite's ON
	 * CONFLICT REPLACE an insert whose id already exists replaces that row, while AUTOINCREMENT
	 * assigns a fresh key when no id is given.
	 */
	ID(					"id",						DataType.INTEGER,		"PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT",		false,	true),
	/**
	 * Every column after ID is optional, not unique and has no qualifier, so a search can be
	 * stored with any of them NULL.
	 */
	DESTINATION_ID(		"destinationId",			DataType.TEXT,			null,											true,	false),
	DESTINATION_OID(	"destinationOid",			DataType.TEXT,			null,											true,	false),
	DESTINATION_NAME(	"destinationName",			DataType.TEXT,			null,											true,	false),
	DESTINATION_COUNTRY_ID("destinationCountryId",	DataType.TEXT,			null,											true,	false),
	CHECKIN("checkin",								DataType.DATE,			null,											true,	false),
	CHECKOUT("checkout",							DataType.DATE,			null,											true,	false),
	NIGHTS(				"nights",					DataType.INTEGER,		null,											true,	false),
	ROOM_COUNT(			"roomCount",				DataType.INTEGER,		null,											true,	false),
	DISTRIBUTION(		"distribution",				DataType.TEXT,			null,											true,	false),
	ADULT_COUNT("adultCount",						DataType.INTEGER,		null,											true,	false),
	MINOR_COUNT("minorCount",						DataType.INTEGER,		null,											true,	false),
	SORTING_VALUE("sortingValue",					DataType.TEXT,			null,											true,	false),
	SORTING_LABEL("sortingLabel",					DataType.TEXT,			null,											true,	false),
	SORTING_SELECTED("sortingSelected",				DataType.BOOLEAN,		null,											true,	false),
	SORTING_TYPE("sortingType",						DataType.TEXT,			null,											true,	false),
	SEARCH_TYPE("searchType",						DataType.TEXT,			null,											true,	false),
	GEO_LOCATION_LONGITUDE("geoLocationLongitude",	DataType.REAL,			null,											true,	false),
	GEO_LOCATION_LATITUDE("geoLocationLatitude",	DataType.REAL,			null,											true,	false),
	HOTEL_ID(			"hotelId",					DataType.LONG,			null,											true,	false),
	HAS_DESTINATION_AIRPORT("hasDestinationAirport",DataType.BOOLEAN,		null,											true,	false);		


	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	private HotelSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}


	public <T> void addValue(ContentValues values, T value) {
		// The type argument is not checked here, and DataType.writeValue alone decides how the
		// value is put into the ContentValues under columnName.
		dataType.<T>writeValue(values, columnName, value);
	}
	
	/**
	 * This read is unchecked. If the caller's type argument does not match what the DataType
	 * returns, the ClassCastException shows up at the call site.
	 */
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

	@Override
	public Reference getReference() {
		return null;
	}
	
}
