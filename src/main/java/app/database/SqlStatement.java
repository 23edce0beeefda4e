/*
 * A compiled statement that is bound like any StatementBinder, then run as an insert or an
 * update/delete.
 */
package app.database;

public interface SqlStatement extends StatementBinder {
    long executeInsert();

    int executeUpdateDelete();
}
