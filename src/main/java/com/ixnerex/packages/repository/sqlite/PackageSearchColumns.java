/*
 * Defines the table of stored package searches, and reads and writes each column's values. Each
 * constant carries the settings that the shared Column interface exposes. addValue and readValue
 * pass the column name to the constant's DataType, which converts to ContentValues or from a
 * Cursor. Only ID is non-optional and unique, and no column has a reference to another table.
 */
package com.ixnerex.packages.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the pkgSearchs table: name, data type, extra SQL qualifier, whether the column may be null,
 * and whether it is unique.
 */
public enum PackageSearchColumns implements Column {

	/**
	 * SQLite fills the id through AUTOINCREMENT, and ON CONFLICT REPLACE makes an insert with an
	 * existing id replace that row instead of failing.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
	DESTINATION_OID("destinationOid", DataType.TEXT, null, true, false),
	DESTINATION_GID("destinationGid", DataType.TEXT, null, true, false),
	DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
	DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
	FROM_ID("fromId", DataType.TEXT, null, true, false),
	FROM_OID("fromOid", DataType.TEXT, null, true, false),
	FROM_GID("fromGid", DataType.TEXT, null, true, false),
	FROM_NAME("fromName", DataType.TEXT, null, true, false),
	FROM_COUNTRY_ID("fromCountryId", DataType.TEXT, null, true, false),
	CHECKIN("checkin", DataType.DATE, null, true, false),
	DISTRIBUTION("distribution", DataType.TEXT, null, true, false),
	ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
	MINOR_COUNT("minorCount", DataType.INTEGER, null, true, false),
	IS_EXACT_SEARCH("isExactSearch", DataType.BOOLEAN, null, true, false),
	EXACT_CHECKIN("exactCheckin", DataType.DATE, null, true, false),
	EXACT_CHECKOUT("exactCheckout", DataType.DATE, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	/**
	 * Boxed Boolean to match the return types of the Column interface's overridden accessors.
	 */
	private Boolean optional;
	private Boolean unique;

	private PackageSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	/**
	 * All conversion of value, including which Java types are accepted, is left to this column's
	 * DataType.
	 */
	public <T> void addValue(ContentValues values, T value) {
		dataType.<T>writeValue(values, columnName, value);
	}

	/**
	 * The suppression covers handing back whatever E the caller asks for; with a wrong E, the
	 * ClassCastException appears at the caller's assignment, not here.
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
	 * Always null, because no column of this table references another table.
	 */
	@Override
	public Reference getReference() {
		return null;
	}
}
