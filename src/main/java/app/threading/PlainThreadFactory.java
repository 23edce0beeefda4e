/*
 * A thread factory that creates a new BackgroundThread for each runnable, without naming or
 * configuring it.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;

import threads.BackgroundThread;

public final class PlainThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new BackgroundThread(runnable);
    }
}
