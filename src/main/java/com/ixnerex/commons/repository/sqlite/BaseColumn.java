package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A column of a SQLite table: its name, type and constraints, and how its values are written to
 * ContentValues and read from a Cursor.
 */
public interface BaseColumn {

	<V> void addValue(ContentValues contentValues, V value);

	<E> E readValue(Cursor cursor);

	String getColumnName();

	DataType getDataType();

	/**
	 * @return an SQL fragment appended to the column definition (e.g. "PRIMARY KEY"), or null
	 */
	String getExtraQualifier();

	Boolean isOptional();

	Boolean isUnique();

	/**
	 * @return the foreign key of the column, or null
	 */
	Reference getReference();
}
