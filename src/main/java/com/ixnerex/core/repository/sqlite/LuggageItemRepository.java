/*
 * Persists LuggageItem rows in the "luggageItem" table, where ids are strings on the object but
 * numbers in the database. updateActiveItems replaces the set of active items in one transaction:
 * it first clears the active flag on every row, then adds each given item, so any row missing from
 * the list ends up inactive. The base class transaction helpers return a flag telling whether this
 * call opened the transaction, and the same flag is passed to the success and end calls so the
 * method can also run inside an outer transaction.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.List;

public class LuggageItemRepository extends SQLiteRepository<LuggageItem> {

    static final String LUGGAGE_ITEM = "luggageItem";

    public LuggageItemRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return LUGGAGE_ITEM;
    }

    @Override
    protected Column[] getColumns() {
        return LuggageItemColumns.values();
    }

    @Override
    protected LuggageItem createObjectFromCursor(Cursor cursor) {
        // The numeric id is turned into its string form, for example 42 becomes "42".
        String id = LuggageItemColumns.ID.readValue(cursor).toString();
        String name = (String)LuggageItemColumns.NAME.readValue(cursor);
        Boolean isAddedByUser = (Boolean)LuggageItemColumns.IS_ADDED_BY_USER.readValue(cursor);
        Boolean isChecked = (Boolean)LuggageItemColumns.IS_CHECKED.readValue(cursor);
        Boolean isActive = (Boolean)LuggageItemColumns.IS_ACTIVE.readValue(cursor);

        // The constructor takes only the name and the added-by-user flag, so the checked and
        // active flags are set afterwards.
        LuggageItem luggageItem = new LuggageItem(name, isAddedByUser);
        luggageItem.setId(id);
        luggageItem.setChecked(isChecked);
        luggageItem.setActive(isActive);

        return luggageItem;
    }

    @Override
    protected ContentValues createContentValuesFromObject(LuggageItem item) {
        ContentValues values = new ContentValues();
        // With a null id no ID value is put at all; otherwise the id must parse as a long, for
        // example "42" gives 42L, or parseLong throws NumberFormatException.
        if (item.getId() != null){
            LuggageItemColumns.ID.addValue(values, Long.parseLong(item.getId()));
        }
        LuggageItemColumns.NAME.addValue(values, item.getName());
        LuggageItemColumns.IS_ADDED_BY_USER.addValue(values, item.isAddedByUser());
        LuggageItemColumns.IS_CHECKED.addValue(values, item.isChecked());
        LuggageItemColumns.IS_ACTIVE.addValue(values, item.isActive());
        return values;
    }

    public void updateActiveItems(List<LuggageItem> activeItems){
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final boolean thisTransactionCreatedTheTransactionObject = this.beginTransaction(db);
        try {
            ContentValues values = new ContentValues();
            values.put(LuggageItemColumns.IS_ACTIVE.getColumnName(), false);
            // A null where clause makes this update touch every row in the table, not only the
            // rows of the given items.
            db.update(getTableName(), values, null, null);

            for (LuggageItem item : activeItems) {
                // Each item is stored with whatever active flag it carries, so callers set the
                // flag before passing the list.
                add(item);
            }
            // This is reached only if every add returned normally; the finally block ends the
            // transaction on both paths.
            this.successTransaction(db, thisTransactionCreatedTheTransactionObject);
        } finally {
            this.endTransaction(db, thisTransactionCreatedTheTransactionObject);
        }
    }
}
