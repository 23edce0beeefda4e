/*
 * Abstracts an SQL database handle with raw and structured queries, compiled statements,
 * argument-bound execution and explicit transactions, exclusive or non-exclusive. Being Closeable,
 * it can be closed when no longer needed.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {

    void beginTransaction();

    Cursor rawQuery(String sql);

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    void endTransaction();

    void execSQL(String sql);

    boolean isOpen();

    SqlStatement compileStatement(String sql);

    Cursor query(SqlQuery sqlQuery);

    void setTransactionSuccessful();

    /**
     * Like query, but takes Android's CancellationSignal, through which a running query can be
     * aborted.
     */
    Cursor queryWithCancellation(SqlQuery sqlQuery, CancellationSignal cancellationSignal);

    void execSQLWithArgs(String sql, Object[] bindArgs);

    void beginTransactionNonExclusive();
}
