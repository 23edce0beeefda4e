/*
 * Defines the alarms table as three columns: a text id, a type and a time stored as a long. Each
 * constant carries its SQLite type and constraints for the CREATE TABLE and hands writes to
 * ContentValues and reads from a Cursor to its DataType.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Columns of the alarms table.
 */
public enum AlarmColumns implements Column {
	/**
	 * Not optional and unique, so the created column reads "id" TEXT NOT NULL UNIQUE PRIMARY KEY,
	 * with the qualifier appended last.
	 */
	ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
	TYPE("type", DataType.TEXT, null, false, false),
	TIME("time", DataType.LONG, null, false, false);

	private final String columnName;
	private final DataType dataType;
	private final String extraQualifier;
	private final Boolean optional;
	private final Boolean unique;

	AlarmColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	@Override
	public <T> void addValue(ContentValues values, T value) {
		dataType.writeValue(values, columnName, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E readValue(Cursor cursor) {
		return (E)dataType.readValue(cursor, columnName);
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public DataType getDataType() {
		return dataType;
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
	public Boolean isUnique() {
		return unique;
	}

	/**
	 * No column of this table refers to another, so the CREATE TABLE gets no foreign keys.
	 */
	@Override
	public Reference getReference() {
		return null;
	}
}
