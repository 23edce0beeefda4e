/*
 * Binds typed values, or null, to the statement parameter at index i; it is also Closeable.
 */
package app.database;

import java.io.Closeable;

public interface StatementBinder extends Closeable {

    void bindBlob(int i, byte[] value);

    void bindNull(int i);

    void bindString(int i, String value);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);
}
