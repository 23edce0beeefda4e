/*
 * Maps GenericValueEntity rows, each an id, an optional parentId and one value, to and from SQLite
 * through the subclass's column definitions, which are looked up by name. Helper methods wrap
 * plain values into entities to replace one parent's children or the whole table, and unwrap
 * entities back into plain values.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericValueEntityRepository<T> extends SQLiteRepository<GenericValueEntity<T>> {

    public GenericValueEntityRepository() {
    }

    public GenericValueEntityRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected GenericValueEntity<T> createObjectFromCursor(Cursor cursor) {
        GenericValueEntity<T> entity = new GenericValueEntity<>();
        // The id column's value is converted with toString, so a non-string stored id still yields
        // a String id.
        entity.setId(getColumn("id").readValue(cursor).toString());
        // The parentId column is read only when the cursor has it, because getColumnIndex returns
        // -1 for a missing column.
        if (cursor.getColumnIndex("parentId") >= 0) {
            entity.setParentId((String) getColumn("parentId").readValue(cursor));
        }
        entity.setValue((T) getColumn("value").readValue(cursor));
        return entity;
    }

    @Override
    protected ContentValues createContentValuesFromObject(GenericValueEntity<T> item) {
        ContentValues values = new ContentValues();
        getColumn("id").addValue(values, item.getId());
        if (item.getParentId() != null) {
            getColumn("parentId").addValue(values, item.getParentId());
        }
        getColumn("value").addValue(values, item.getValue());
        return values;
    }

    /**
     * Linear search by exact column name; returns null when no column matches.
     */
    protected Column getColumn(String columnName) {
        Column[] columns = getColumns();
        Column result = null;
        for (Column col : columns) {
            if (col.getColumnName().equals(columnName)) {
                result = col;
                break;
            }
        }
        return result;
    }

    /**
     * Null children are dropped. Each new entity gets only parentId and value, with no id.
     */
    public void replaceValueChildren(List<T> children, String parentId) {
        ArrayList<GenericValueEntity<T>> entities = new ArrayList<>();
        for (T child : children) {
            if (child != null) {
                GenericValueEntity<T> entity = new GenericValueEntity<T>();
                entity.setParentId(parentId);
                entity.setValue(child);
                entities.add(entity);
            }
        }
        replaceChildren(entities, parentId);
    }

    /**
     * Unlike the parent variant, this one does not skip null children.
     */
    public void replaceValueChildren(List<T> children) {
        ArrayList<GenericValueEntity<T>> entities = new ArrayList<>();
        for (T child : children) {
            GenericValueEntity<T> entity = new GenericValueEntity<T>();
            entity.setValue(child);
            entities.add(entity);
        }
        replaceAll(entities);
    }

    /**
     * Values come back in the order in which findByField returns the rows.
     */
    public List<T> getValueChildren(String parentId) {
        ArrayList<T> result = new ArrayList<>();
        List<GenericValueEntity<T>> entities = findByField("parentId", parentId);
        for (GenericValueEntity<T> gv : entities) {
            result.add(gv.getValue());
        }
        return result;
    }

    public List<T> getAllValues() {
        ArrayList<T> result = new ArrayList<>();
        List<GenericValueEntity<T>> all = getAll();
        for (GenericValueEntity<T> gv : all) {
            result.add(gv.getValue());
        }
        return result;
    }
}
