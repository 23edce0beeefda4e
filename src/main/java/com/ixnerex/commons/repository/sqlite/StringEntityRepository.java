package com.ixnerex.commons.repository.sqlite;

import java.util.List;

/**
 * Keeps lists of strings, each as a child of an item. The table has the columns "id" (an INTEGER
 * PRIMARY KEY AUTOINCREMENT), "parentId" and "value" (TEXT).
 */
public abstract class StringEntityRepository extends GenericValueEntityRepository<String> {

	public StringEntityRepository() {
	}

	public StringEntityRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	public List<String> getStringChildren(String parentId) {
		return getValueChildren(parentId);
	}

	public void replaceStringChildren(List<String> children, String parentId) {
		replaceValueChildren(children, parentId);
	}

	/**
	 * Replaces all the strings of the table by the given ones.
	 */
	public void replaceStringChildren(List<String> children) {
		replaceValueChildren(children);
	}

	/**
	 * @return all the strings of the table
	 */
	public List<String> getAllString() {
		return getAllValues();
	}
}
