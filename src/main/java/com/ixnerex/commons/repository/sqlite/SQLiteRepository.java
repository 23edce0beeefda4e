/*
 * Maps items of type T to the rows of one SQLite table, building its CREATE TABLE from the
 * subclass's Column list. Every read runs through query, which turns each cursor row into an item
 * and then calls onLoaded. Writes go through store or update, which call onPreStored before the
 * values are built and onStored after; removals call onRemoved. addAll, replaceAll and
 * replaceChildren each wrap their writes in one database transaction. The database comes from the
 * helper given to the constructor or else from the RepositoryManager.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Repository kept in a SQLite table, one row per item, keyed by the column "id". Subclasses name
 * the table and its columns and map items to rows and back; the hooks onLoaded, onPreStored,
 * onStored and onRemoved let them keep related rows (children) in step. Children rows carry the
 * id of their parent in the column "parentId".
 */
public abstract class SQLiteRepository<T extends Identifiable> extends Repository<T> {

	protected static final String ID_COLUMN = "id";
	protected static final String PARENT_ID_COLUMN = "parentId";

	/**
	 * Null after the no-argument constructor; getSQLiteHelper then asks the RepositoryManager on
	 * each access.
	 */
	private SQLiteHelper dbHelper;

	/**
	 * A repository created this way uses the database of the RepositoryManager it is attached to.
	 */
	public SQLiteRepository() {
	}

	public SQLiteRepository(SQLiteHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	protected SQLiteHelper getSQLiteHelper() {
		return dbHelper != null ? dbHelper : getRepositoryManager().getSQLiteHelper();
	}

	protected SQLiteDatabase getReadableDatabase() {
		return getSQLiteHelper().getReadableDatabase();
	}

	protected SQLiteDatabase getWritableDatabase() {
		return getSQLiteHelper().getWritableDatabase();
	}

	protected abstract String getTableName();

	protected abstract Column[] getColumns();

	protected abstract T createObjectFromCursor(Cursor cursor);

	protected abstract ContentValues createContentValuesFromObject(T item);

	/**
	 * @return the item class, taken from the type argument of the subclass
	 */
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public Class<T> getItemClass() {
		Class<?> clazz = getClass();
		// Climbs to the direct subclass of SQLiteRepository, whose generic superclass holds T; for
		// MapRepository the argument found is MapRepository.MapEntry.
		while (clazz.getSuperclass() != SQLiteRepository.class) {
			clazz = clazz.getSuperclass();
		}
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type argument = ((ParameterizedType)type).getActualTypeArguments()[0];
			if (argument instanceof Class) {
				return (Class<T>)argument;
			} else if (argument instanceof ParameterizedType) {
				// A parameterized argument such as GenericValueEntity<String> yields its raw
				// class, GenericValueEntity.
				return (Class<T>)((ParameterizedType)argument).getRawType();
			}
		}
		// Reached when the argument is a type variable, as in a generic subclass that leaves T
		// unbound.
		throw new IllegalStateException("The item class of " + getClass().getName() + " is unknown");
	}

	/**
	 * @return the ORDER BY clause for queries, or null for none
	 */
	protected String getDefaultSort() {
		return null;
	}

	/**
	 * Runs for each loaded item after the cursor is closed, so it may run queries of its own, for
	 * example to load children.
	 */
	protected void onLoaded(T item) {
	}

	/**
	 * Runs before the ContentValues are built, in both store and update, so changes it makes to
	 * the item are written.
	 */
	protected void onPreStored(T item) {
	}

	/**
	 * Runs after the row is written and after a new Entity has received its row id, so children
	 * can be stored with that id as parentId.
	 */
	protected void onStored(T item) {
	}

	/**
	 * remove calls this after its delete, while removeAll calls it for every item before deleting
	 * the rows.
	 */
	protected void onRemoved(T item) {
	}

	public String getCreateTableSQL() {
		// For example, a table t whose only column is the alarms' id gives CREATE TABLE IF NOT
		// EXISTS t ("id" TEXT NOT NULL UNIQUE PRIMARY KEY).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
		StringBuilder foreignKeys = new StringBuilder();
		boolean first = true;
		for (Column column : getColumns()) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			// Quoted: some column names are SQL keywords (the emails' and phones' "primary").
			sql.append('"').append(column.getColumnName()).append("\" ").append(column.getDataType().getType());
			if (!column.isOptional()) {
				sql.append(" NOT NULL");
			}
			if (column.isUnique()) {
				sql.append(" UNIQUE");
			}
			if (column.getExtraQualifier() != null) {
				sql.append(' ').append(column.getExtraQualifier());
			}
			Reference reference = column.getReference();
			// Foreign keys are gathered apart and appended after all column definitions, because
			// SQLite requires table constraints to follow the columns. ON DELETE CASCADE takes
			// effect only on connections that enable foreign keys.
			if (reference != null) {
				foreignKeys.append(", FOREIGN KEY(").append(column.getColumnName()).append(") REFERENCES ")
						.append(reference.getTableName()).append('(').append(reference.getColumn().getColumnName())
						.append(") ON DELETE CASCADE");
			}
		}
		return sql.append(foreignKeys).append(')').toString();
	}

	/**
	 * @return the statements that create the tables of this repository
	 */
	public String[] getDefaultUpgradeSQL() {
		// IF NOT EXISTS makes the statement do nothing on an existing table, so it can run on
		// every upgrade.
		return new String[] { getCreateTableSQL() };
	}

	private boolean hasColumn(String columnName) {
		for (Column column : getColumns()) {
			if (column.getColumnName().equals(columnName)) {
				return true;
			}
		}
		return false;
	}

	protected List<T> query(String selection, String[] selectionArgs) {
		List<T> results = new ArrayList<>();
		// A null projection reads all columns, and rows come in getDefaultSort order.
		Cursor cursor = getReadableDatabase().query(getTableName(), null, selection, selectionArgs, null, null, getDefaultSort());
		try {
			while (cursor.moveToNext()) {
				results.add(createObjectFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		// onLoaded runs only after the cursor is closed, so a hook that queries does not run while
		// the cursor is still open.
		for (T each : results) {
			onLoaded(each);
		}
		return results;
	}

	/**
	 * Converts the same way DataType stores values, so arguments match stored values: true becomes
	 * "1" and a Date of 1500 ms becomes "1500".
	 */
	private static String toSQLiteArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean)value) ? "1" : "0";
		} else if (value instanceof Date) {
			return String.valueOf(((Date)value).getTime());
		}
		return value.toString();
	}

	/**
	 * createInSelection("id", 3) gives "id IN (?, ?, ?)". Both callers handle an empty list first
	 * and never pass a count of 0.
	 */
	private static String createInSelection(String field, int count) {
		StringBuilder selection = new StringBuilder(field).append(" IN (");
		for (int i = 0; i < count; i++) {
			selection.append(i == 0 ? "?" : ", ?");
		}
		return selection.append(')').toString();
	}

	@Override
	public T get(String id) {
		if (id == null) {
			return null;
		}
		// The id is bound as text; for an INTEGER id column, SQLite applies the column's numeric
		// affinity before comparing.
		List<T> results = query(ID_COLUMN + " = ?", new String[] { id });
		return results.isEmpty() ? null : results.get(0);
	}

	@Override
	public List<T> getAll() {
		return query(null, null);
	}

	@Override
	public List<T> getAll(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<>();
		}
		return query(createInSelection(ID_COLUMN, ids.size()), ids.toArray(new String[ids.size()]));
	}

	@Override
	public List<T> findByField(String field, Object... values) {
		// No values, or a single null, select rows where the field IS NULL, because "IN (NULL)"
		// matches nothing; a null parentId passed as the only value arrives here as one null
		// element.
		if (values == null || values.length == 0 || (values.length == 1 && values[0] == null)) {
			return query(field + " IS NULL", null);
		}
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = toSQLiteArg(values[i]);
		}
		return query(createInSelection(field, values.length), args);
	}

	@Override
	public T getUniqueInstance() {
		// The first row in getDefaultSort order, or null when the table is empty.
		List<T> results = getAll();
		return results.isEmpty() ? null : results.get(0);
	}

	@Override
	public Boolean isEmpty() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + getTableName(), null);
		try {
			// A cursor with no row also counts as empty.
			return !cursor.moveToFirst() || cursor.getLong(0) == 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Opens a transaction unless one is already open on the database (then the outer one rules).
	 *
	 * @return whether this call opened it (pass it to successTransaction and endTransaction)
	 */
	protected boolean beginTransaction(SQLiteDatabase database) {
		// When an outer call already holds a transaction, this call neither marks nor ends it, and
		// the outer call decides whether to commit.
		if (database.inTransaction()) {
			return false;
		}
		database.beginTransaction();
		return true;
	}

	protected void successTransaction(SQLiteDatabase database, boolean hasTransaction) {
		if (hasTransaction) {
			database.setTransactionSuccessful();
		}
	}

	protected void endTransaction(SQLiteDatabase database, boolean hasTransaction) {
		if (hasTransaction) {
			database.endTransaction();
		}
	}

	@Override
	public void add(T item) {
		store(item, null);
	}

	private void store(T item, String parentId) {
		// Runs before the values are built, so changes the hook makes to the item are stored.
		onPreStored(item);
		ContentValues values = createContentValuesFromObject(item);
		// The given parent id replaces whatever the item's own values hold for parentId, but only
		// in tables that have that column.
		if (parentId != null && hasColumn(PARENT_ID_COLUMN)) {
			values.put(PARENT_ID_COLUMN, parentId);
		}
		// CONFLICT_REPLACE deletes any row that clashes on the id or on another UNIQUE column and
		// inserts the new one, so adding an existing id overwrites it.
		long rowId = getWritableDatabase().insertWithOnConflict(getTableName(), null, quoteColumnNames(values), SQLiteDatabase.CONFLICT_REPLACE);
		// insert returns -1 on failure, and that case is skipped; otherwise a new Entity takes the
		// row id, so row 7 gives the id "7".
		if (item.getId() == null && rowId >= 0 && item instanceof com.ixnerex.commons.repository.Entity) {
			((com.ixnerex.commons.repository.Entity)item).setId(String.valueOf(rowId));
		}
		onStored(item);
	}

	/**
	 * The same values with each column name quoted, as in the CREATE TABLE: the database writes the names as given, and
	 * some are SQL keywords (the emails' and phones' "primary").
	 */
	private static ContentValues quoteColumnNames(ContentValues values) {
		ContentValues quoted = new ContentValues();
		for (Map.Entry<String, Object> each : values.valueSet()) {
			// For example, the key primary becomes "primary", matching the quoted name in the
			// CREATE TABLE.
			String column = '"' + each.getKey() + '"';
			Object value = each.getValue();
			if (value == null) {
				quoted.putNull(column);
			} else if (value instanceof String) {
				quoted.put(column, (String)value);
			} else if (value instanceof Long) {
				quoted.put(column, (Long)value);
			} else if (value instanceof Integer) {
				quoted.put(column, (Integer)value);
			} else if (value instanceof Short) {
				quoted.put(column, (Short)value);
			} else if (value instanceof Byte) {
				quoted.put(column, (Byte)value);
			} else if (value instanceof Double) {
				quoted.put(column, (Double)value);
			} else if (value instanceof Float) {
				quoted.put(column, (Float)value);
			} else if (value instanceof Boolean) {
				quoted.put(column, (Boolean)value);
			} else if (value instanceof byte[]) {
				quoted.put(column, (byte[])value);
			} else {
				// A value of any other type is stored as its toString().
				quoted.put(column, value.toString());
			}
		}
		return quoted;
	}

	@Override
	public void addAll(Collection<T> items) {
		SQLiteDatabase db = getWritableDatabase();
		// If an add throws, endTransaction runs without setTransactionSuccessful, and every insert
		// of the batch is rolled back.
		db.beginTransaction();
		try {
			for (T each : items) {
				add(each);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void update(T item) {
		onPreStored(item);
		ContentValues values = quoteColumnNames(createContentValuesFromObject(item));
		// Updates the row with the item's id; if no row has it, the same values are inserted, so
		// update also creates.
		int updated = getWritableDatabase().update(getTableName(), values, ID_COLUMN + " = ?", new String[] { item.getId() });
		if (updated == 0) {
			getWritableDatabase().insert(getTableName(), null, values);
		}
		onStored(item);
	}

	@Override
	public void remove(T item) {
		// The delete comes first and onRemoved after it, so the hook handles related rows once the
		// item's own row is gone.
		getWritableDatabase().delete(getTableName(), ID_COLUMN + " = ?", new String[] { item.getId() });
		onRemoved(item);
	}

	@Override
	public void remove(String id) {
		// The item is loaded so that onRemoved receives it whole; an unknown id does nothing.
		T item = get(id);
		if (item != null) {
			remove(item);
		}
	}

	@Override
	public void removeAll(Collection<T> items) {
		for (T each : items) {
			remove(each);
		}
	}

	@Override
	public void removeAll() {
		// onRemoved runs for every item before one delete removes all the rows.
		for (T each : getAll()) {
			onRemoved(each);
		}
		getWritableDatabase().delete(getTableName(), null, null);
	}

	@Override
	public void replaceAll(Collection<T> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// removeAll and all the adds commit together, so if any step throws, the old rows
			// stay.
			removeAll();
			for (T each : items) {
				add(each);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the rows whose column "parentId" holds the given id by the given children.
	 */
	public void replaceChildren(Collection<T> children, String parentId) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Each old child goes through remove, so its own onRemoved runs too; a null parentId
			// targets the rows whose parentId is NULL.
			for (T each : findByField(PARENT_ID_COLUMN, parentId)) {
				remove(each);
			}
			if (children != null) {
				for (T each : children) {
					// store writes parentId into each child's row when the table has that column.
					store(each, parentId);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the children of the given parent in the SQLite repository of the children's class.
	 */
	@SuppressWarnings("unchecked")
	protected <C extends Identifiable> void replaceChildren(Collection<C> children, String parentId, Class<C> childClass) {
		// The child repository is looked up by class in the application. It must be a
		// SQLiteRepository, or the cast throws ClassCastException.
		Repository<C> repository = AbstractApplication.get().getRepositoryInstance(childClass);
		((SQLiteRepository<C>)repository).replaceChildren(children, parentId);
	}

	@Override
	public void clearCache() {
		// Nothing is cached: every read goes to the database.
	}

	@Override
	protected boolean isRepositoryFillingEnabled() {
		return true;
	}
}
