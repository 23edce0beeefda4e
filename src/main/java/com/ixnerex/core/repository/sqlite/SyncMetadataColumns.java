/*
 * Defines the five columns of the sync metadata table: an id, the current and remote data
 * versions, and the currency sync frequency and last sync. Each constant writes into ContentValues
 * and reads from a Cursor through its DataType under its column name. None of the columns
 * references another table.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the syncMetadata table (one row: data versions and the currency sync timing), which
 * SyncMetadataRepository reads and writes.
 */
public enum SyncMetadataColumns implements Column<Object> {

	/**
	 * id is a LONG primary key with AUTOINCREMENT and ON CONFLICT REPLACE, and it is the only
	 * column that is not optional; saving a row under an existing id replaces that row.
	 */
	ID("id", DataType.LONG, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	CURRENT_DATA_VERSION("currentDataVersion", DataType.INTEGER, null, true, false),
	REMOTE_DATA_VERSION("remoteDataVersion", DataType.INTEGER, null, true, false),
	/**
	 * Frequency and last sync are both LONG, and this enum fixes no unit for them, so code
	 * comparing the two must use one unit for both.
	 */
	CURRENCY_SYNC_FREQUENCY("currencySyncFrequency", DataType.LONG, null, true, false),
	CURRENCY_LAST_SYNC("currencyLastSync", DataType.LONG, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	SyncMetadataColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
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
		// The unchecked cast only holds when the caller expects the type this column's DataType
		// returns, such as INTEGER for the data versions.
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
		return null;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}
}
