/*
 * Stores Minor objects in the minors table, converting between cursor rows and ContentValues
 * through MinorColumns. The numeric id column is bridged to the entity's String id in both
 * directions.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.flight.Minor;

public class MinorRepository extends SQLiteRepository<Minor> {

	static final String MINORS = "minors";

	public MinorRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return MINORS;
	}

	@Override
	protected Column[] getColumns() {
		return MinorColumns.values();
	}

	@Override
	protected Minor createObjectFromCursor(Cursor cursor) {
		Minor minor = new Minor();
        // Reads the id as whatever object the column type returns and turns it into text, e.g. 42
        // becomes "42".
        minor.setId(MinorColumns.ID.readValue(cursor).toString());
		minor.setParentId((String) MinorColumns.PARENT_ID.readValue(cursor));
		minor.setAgeRange((Integer) MinorColumns.AGE_RANGE.readValue(cursor));
		return minor;
	}
	
	@Override
	protected ContentValues createContentValuesFromObject(Minor minor) {
		ContentValues values = new ContentValues();
        // With no id the values carry no id column at all; with one, Long.valueOf needs a numeric
        // string and throws NumberFormatException otherwise.
        if (minor.getId() != null) {
		    MinorColumns.ID.addValue(values, Long.valueOf(minor.getId()));
        }
		MinorColumns.PARENT_ID.addValue(values, minor.getParentId());
		MinorColumns.AGE_RANGE.addValue(values, minor.getAgeRange());
		return values;
	}
}
