/*
 * Pairs an SQL string with a callback that binds its placeholder arguments through a
 * StatementBinder.
 */
package app.database;

public interface SqlQuery {
    void bindArguments(StatementBinder statementBinder);

    String getSql();
}
