/*
 * Stores string maps as child rows of a parent item. replaceMapChildren turns each map entry into
 * a MapEntry and replaces the parent's rows through replaceChildren, and getChildrenMap reads them
 * back by parentId. Column objects are found by name among the subclass's columns, so each value
 * is converted by that column's DataType.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps maps of strings, each as a child of an item: one row per entry. The table has the columns
 * "id" (an INTEGER PRIMARY KEY AUTOINCREMENT), "parentId", "name" and "value" (TEXT).
 */
public abstract class MapRepository extends SQLiteRepository<MapRepository.MapEntry> {

	protected static final String NAME_COLUMN = "name";
	protected static final String VALUE_COLUMN = "value";

	/**
	 * One row of a map: name holds the key and the inherited value holds the value.
	 */
	public static class MapEntry extends GenericValueEntity<String> {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public MapRepository() {
	}

	public MapRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * A linear search by name; a column the subclass does not declare throws IllegalStateException
	 * at the first read or write.
	 */
	private Column getColumn(String columnName) {
		for (Column each : getColumns()) {
			if (each.getColumnName().equals(columnName)) {
				return each;
			}
		}
		throw new IllegalStateException("The table " + getTableName() + " has no column " + columnName);
	}

	@Override
	protected MapEntry createObjectFromCursor(Cursor cursor) {
		MapEntry entry = new MapEntry();
		// The id column may be numeric, so the value read is turned into the entity's string id.
		Object id = getColumn(ID_COLUMN).readValue(cursor);
		entry.setId(id != null ? id.toString() : null);
		entry.setParentId((String)getColumn(PARENT_ID_COLUMN).readValue(cursor));
		entry.setName((String)getColumn(NAME_COLUMN).readValue(cursor));
		entry.setValue((String)getColumn(VALUE_COLUMN).readValue(cursor));
		return entry;
	}

	@Override
	protected ContentValues createContentValuesFromObject(MapEntry item) {
		ContentValues values = new ContentValues();
		if (item.getId() != null) {
			// The string id must be numeric, because it is parsed back to a Long for the INTEGER
			// id column; a new entry has no id and gets one from SQLite.
			getColumn(ID_COLUMN).addValue(values, Long.valueOf(item.getId()));
		}
		getColumn(PARENT_ID_COLUMN).addValue(values, item.getParentId());
		getColumn(NAME_COLUMN).addValue(values, item.getName());
		getColumn(VALUE_COLUMN).addValue(values, item.getValue());
		return values;
	}

	public Map<String, String> getChildrenMap(String parentId) {
		// The LinkedHashMap keeps the rows in query order. A name that repeats keeps its last
		// value, and a null parentId reads the rows whose parentId is NULL.
		Map<String, String> map = new LinkedHashMap<>();
		for (MapEntry each : findByField(PARENT_ID_COLUMN, parentId)) {
			map.put(each.getName(), each.getValue());
		}
		return map;
	}

	public void replaceMapChildren(Map<String, String> map, String parentId) {
		List<MapEntry> entries = new ArrayList<>();
		// A null or empty map only removes the parent's existing entries.
		if (map != null) {
			for (Map.Entry<String, String> each : map.entrySet()) {
				MapEntry entry = new MapEntry();
				entry.setParentId(parentId);
				entry.setName(each.getKey());
				entry.setValue(each.getValue());
				entries.add(entry);
			}
		}
		replaceChildren(entries, parentId);
	}
}
