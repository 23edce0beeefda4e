/*
 * Maps LuggageItem objects to and from rows of the luggageItem SQLite table, using the
 * LuggageItemColumns enum to read and write each field. The base SQLiteRepository supplies the
 * generic storage operations and calls the two mapping methods. updateActiveItems clears the
 * active flag on every row and then stores the given items, all inside one transaction, so that
 * afterwards the active rows are exactly the given list.
 */
package com.ixnerex.travelkit.repository.myluggage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.List;

public class LuggageItemRepository extends SQLiteRepository<LuggageItem> {

	static final String	LUGGAGE_ITEM	= "luggageItem";

	@Override
	protected String getTableName() {
		return LUGGAGE_ITEM;
	}

	@Override
	protected Column<?>[] getColumns() {
		return LuggageItemColumns.values();
	}

	@Override
	protected LuggageItem createObjectFromCursor(final Cursor cursor) {
		// The ID column is read as a value and turned into a String with toString, because the
		// domain object keeps its id as text; createContentValuesFromObject parses it back with
		// Long.parseLong.
		String id = LuggageItemColumns.ID.readValue(cursor).toString();
		String name = LuggageItemColumns.NAME.readValue(cursor);
		Boolean addedByUser = LuggageItemColumns.IS_ADDED_BY_USER.readValue(cursor);
		Boolean isChecked = LuggageItemColumns.IS_CHECKED.readValue(cursor);
		Boolean isActive = LuggageItemColumns.IS_ACTIVE.readValue(cursor);

		LuggageItem luggageItem = new LuggageItem(name, addedByUser);
		luggageItem.setId(id);
		luggageItem.setChecked(isChecked);
		luggageItem.setActive(isActive);
		return luggageItem;
	}

	@Override
	protected ContentValues createContentValuesFromObject(final LuggageItem luggageItem) {
		ContentValues contentValues = new ContentValues();
		// A new item with a null id gets a row with no ID value. Any non-null id must be a numeric
		// string, or Long.parseLong throws NumberFormatException.
		if (luggageItem.getId() != null) {
			LuggageItemColumns.ID.addValue(contentValues, Long.parseLong(luggageItem.getId()));
		}
		LuggageItemColumns.NAME.addValue(contentValues, luggageItem.getName());
		LuggageItemColumns.IS_ADDED_BY_USER.addValue(contentValues, luggageItem.isAddedByUser());
		LuggageItemColumns.IS_CHECKED.addValue(contentValues, luggageItem.isChecked());
		LuggageItemColumns.IS_ACTIVE.addValue(contentValues, luggageItem.isActive());

		return contentValues;
	}

	public void updateActiveItems(List<LuggageItem> activeItems){
		SQLiteDatabase database = getSQLiteHelper().getWritableDatabase();
		boolean hasTransaction = beginTransaction(database);
		try {
			ContentValues values = new ContentValues();
			// The reset has to come before the adds. A null where clause matches every row, so any
			// item not in activeItems ends up inactive; if the order were reversed, the items just
			// added would be deactivated too.
			values.put(LuggageItemColumns.IS_ACTIVE.getColumnName(), false);
			SQLiteInstrumentation.update(database, getTableName(), values, null, null);
			for(LuggageItem item : activeItems) {
				add(item);
			}
			// This line is reached only when the reset and every add have completed without
			// throwing. endTransaction runs in finally either way.
			successTransaction(database, hasTransaction);
		} finally {
			endTransaction(database, hasTransaction);
		}
	}

	@NonNull
	@Override
	public Class<LuggageItem> getItemClass() {
		return LuggageItem.class;
	}
}
