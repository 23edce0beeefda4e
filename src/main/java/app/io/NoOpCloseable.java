package app.io;

import java.io.Closeable;

/**
 * Closeable that does nothing when closed
 */
public final class NoOpCloseable implements Closeable {
    /**
     * A shared instance works because close holds no state and may be called any number of times.
     */
    public static final NoOpCloseable INSTANCE = new NoOpCloseable();

    @Override
    public final void close() {
    }
}
