/*
 * Maps each column type to its SQLite storage type and to the conversion of a Java value into
 * ContentValues and back out of a Cursor. The public readValue and writeValue deal with null and
 * with absent columns. Every other case goes to the constant's own read or write.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

/**
 * The SQLite storage of a column type. Booleans are stored as 0/1 and dates as milliseconds.
 * Reading a column that is null or not in the cursor gives null.
 */
public enum DataType {

	TEXT("TEXT") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getString(index);
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			// Any object is stored as its toString(), so a number or an enum given to a TEXT
			// column becomes text.
			values.put(columnName, value.toString());
		}
	},
	INTEGER("INTEGER") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getInt(index);
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			// Any Number is accepted and narrowed with intValue; for example, 3.9 is stored as 3.
			values.put(columnName, ((Number)value).intValue());
		}
	},
	/**
	 * LONG, BOOLEAN and DATE share the SQLite type INTEGER and differ only in conversion; for
	 * example, a Date of 1500 ms is stored as 1500 and read back as new Date(1500).
	 */
	LONG("INTEGER") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getLong(index);
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			values.put(columnName, ((Number)value).longValue());
		}
	},
	REAL("REAL") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getDouble(index);
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			values.put(columnName, ((Number)value).doubleValue());
		}
	},
	FLOAT("REAL") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getFloat(index);
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			values.put(columnName, ((Number)value).floatValue());
		}
	},
	BOOLEAN("INTEGER") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return cursor.getInt(index) != 0;
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			// The value must be a Boolean. True is stored as 1 and false as 0, and reading treats
			// any value other than 0 as true.
			values.put(columnName, ((Boolean)value) ? 1 : 0);
		}
	},
	DATE("INTEGER") {
		@Override
		protected Object read(Cursor cursor, int index) {
			return new Date(cursor.getLong(index));
		}

		@Override
		protected void write(ContentValues values, String columnName, Object value) {
			values.put(columnName, ((Date)value).getTime());
		}
	};

	private final String type;

	DataType(String type) {
		this.type = type;
	}

	/**
	 * @return the SQLite type of the column
	 */
	public String getType() {
		return type;
	}

	@SuppressWarnings("unchecked")
	public <E> E readValue(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		// getColumnIndex gives -1 for a column the cursor lacks, which is read as null, like a
		// stored NULL.
		if (index < 0 || cursor.isNull(index)) {
			return null;
		}
		return (E) read(cursor, index);
	}

	public void writeValue(ContentValues values, String columnName, Object value) {
		// Null is written as an explicit NULL rather than left out, so an update clears the
		// column.
		if (value == null) {
			values.putNull(columnName);
		} else {
			write(values, columnName, value);
		}
	}

	protected abstract Object read(Cursor cursor, int index);

	protected abstract void write(ContentValues values, String columnName, Object value);
}
