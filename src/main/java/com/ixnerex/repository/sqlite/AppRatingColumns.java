/*
 * Each constant describes one column: its name, DataType, an extra SQL qualifier, and the optional
 * and unique flags that the Column interface exposes to the shared SQLite code. Reads and writes
 * go through the constant's DataType, so a value's Java type must match what that DataType
 * expects.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Schema of the appRating table (AppRatingRepository), as the 2.8.0 upgrade step creates it.
 */
public enum AppRatingColumns implements Column {

	ID("id", DataType.INTEGER, "PRIMARY KEY", false, true),
	RATED("rated", DataType.BOOLEAN, null, false, false),
	NO_THANKS("noThanks", DataType.BOOLEAN, null, false, false),
	RATING_ENABLED("ratingEnabled", DataType.BOOLEAN, null, false, false),
	APP_LOADS("appLoads", DataType.LONG, null, false, false),
	PRODUCT_LOADS("productLoads", DataType.LONG, null, false, false),
	/**
	 * These last three columns are optional, unlike the flags and counters above them.
	 */
	MAX_APP_LOADS("maxAppLoads", DataType.LONG, null, true, false),
	MAX_PRODUCT_LOADS("maxProductLoads", DataType.LONG, null, true, false),
	LAST_CHECKED_VERSION_CODE("lastCheckedVersionCode", DataType.INTEGER, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	AppRatingColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	@Override
	public <T> void addValue(ContentValues values, T value) {
		dataType.writeValue(values, this.columnName, value);
	}

	@Override
	public <E> E readValue(Cursor cursor) {
		// The cast is unchecked: E is whatever type the caller assigns to, so asking for a type
		// other than what the DataType returns fails with a ClassCastException at the caller.
		return (E) dataType.readValue(cursor, this.columnName);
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
		// Returns null for every column, so none of them points at another table.
		return null;
	}
}
