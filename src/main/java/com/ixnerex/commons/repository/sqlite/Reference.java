package com.ixnerex.commons.repository.sqlite;

/**
 * A foreign key: the table and column a column refers to.
 */
public class Reference {

	private final String tableName;
	private final Column column;

	public Reference(String tableName, Column column) {
		this.tableName = tableName;
		this.column = column;
	}

	public String getTableName() {
		return tableName;
	}

	public Column getColumn() {
		return column;
	}
}
