/*
 * Stores the minors of a flight search in flgMinors, one row per minor holding its parent search's
 * id and an age range; FlightSearchRepository owns an instance and reads and replaces these rows
 * by parentId.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.flights.domain.Minor;

public class MinorRepository extends SQLiteRepository<Minor> {

    static final String MINORS = "flgMinors";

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
        // The numeric id is read back in its string form.
        minor.setId(MinorColumns.ID.readValue(cursor).toString());
        minor.setParentId(MinorColumns.PARENT_ID.<String>readValue(cursor));
        minor.setAgeRange(MinorColumns.AGE_RANGE.<Integer>readValue(cursor));
        return minor;
    }

    @Override
    protected ContentValues createContentValuesFromObject(Minor minor) {
        ContentValues values = new ContentValues();
        // A null id is left out so the table assigns one; a set id must parse as a long.
        if(minor.getId() != null) {
            MinorColumns.ID.addValue(values, Long.valueOf(minor.getId()));
        }
        MinorColumns.PARENT_ID.addValue(values, minor.getParentId());
        // ageRange is NOT NULL in the schema, so an insert fails for a minor without one.
        MinorColumns.AGE_RANGE.addValue(values, minor.getAgeRange());
        return values;
    }

    @NonNull
    @Override
    public Class<Minor> getItemClass() {
        return Minor.class;
    }
}
