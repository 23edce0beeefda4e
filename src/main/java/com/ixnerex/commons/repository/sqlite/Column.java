package com.ixnerex.commons.repository.sqlite;

/**
 * A column of a SQLite table (see {@link BaseColumn}). The type parameter only documents the
 * column's value type; the members are declared in BaseColumn, so that both raw and parameterized
 * implementations (enums of columns) override them.
 */
public interface Column<T> extends BaseColumn {
}
