/*
 * An enum of column descriptors for the currencyValues table, implemented as Column<Object>. Each
 * constant carries name, SQL type, qualifier, nullability and uniqueness. Values are converted by
 * the constant's DataType under its column name. No column references another table.
 */
package com.ixnerex.travelkit.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the currencyValues table: one row per currency shown in the converter, with its amount and place.
 */
public enum CurrencyValueColumns implements Column<Object> {

	/**
	 * A text primary key with ON CONFLICT REPLACE, so writing an existing id replaces that row.
	 */
	ID("id", DataType.TEXT, "PRIMARY KEY ON CONFLICT REPLACE", false, true),
	/**
	 * The constant is ORDER but the stored column is orderNumber. SQL should use getColumnName,
	 * not the constant's name.
	 */
	ORDER("orderNumber", DataType.LONG, null, true, false),
	/**
	 * The amount is stored as REAL and may be null.
	 */
	QUANTITY("quantity", DataType.REAL, null, true, false),
	/**
	 * Required, like the id; the remaining columns are optional.
	 */
	CURRENCY_ID("currencyId", DataType.TEXT, null, false, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	CurrencyValueColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		// The DataType converts the value and puts it into contentValues under this column's name.
		dataType.writeValue(contentValues, columnName, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <E> E readValue(Cursor cursor) {
		// An unchecked cast to the caller's E; a mismatch surfaces as a ClassCastException at the
		// caller.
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
		// Null declares that the column has no foreign-key reference.
		return null;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}
}
