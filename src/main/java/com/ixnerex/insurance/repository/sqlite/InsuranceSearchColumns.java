/*
 * Describes each column of the insurance search table to the shared SQLite helpers through Column:
 * its name, data type, extra SQL qualifier, optionality and uniqueness. Reads and writes go to the
 * column's DataType, keyed by the stored column name. No column references another table.
 */
package com.ixnerex.insurance.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the insSearch table (created by InsuranceUpgradeV190050300, renamed by V190050900).
 */
public enum InsuranceSearchColumns implements Column<Object> {

	/**
	 * ID is the only column that is required and unique. Its qualifier makes an insert with a
	 * clashing id replace the existing row, and lets SQLite assign ids.
	 */
	ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	DESTINATION_ID("destination_id", DataType.TEXT, null, true, false),
	DESTINATION_CODE("destination_code", DataType.TEXT, null, true, false),
	/**
	 * The constant names differ from the stored names: FROM and TO are stored as exactCheckin and
	 * exactCheckout, so SQL must use getColumnName, not name().
	 */
	FROM("exactCheckin", DataType.DATE, null, true, false),
	TO("exactCheckout", DataType.DATE, null, true, false),
	/**
	 * Stored as INTEGER, unlike the string distribution of InsuranceCheckoutData.
	 */
	DISTRIBUTION("distribution", DataType.INTEGER, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	InsuranceSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
		// Null: no column has a foreign key.
		return null;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}
}
