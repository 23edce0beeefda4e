package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import runnables.GuardedRunnable;

/**
 * A {@link java.util.concurrent.ThreadFactory} that wraps each task and names the created threads
 * {@code glide-<name>-thread-<n>}.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final PlainThreadFactory factory;
    public final ThrowableStrategy policy;
    public final boolean preventNetworkOperations;
    /**
     * Starts at zero, so the first thread ends in 0. getAndIncrement keeps the numbers unique
     * across concurrent calls.
     */
    public final AtomicInteger threadCount = new AtomicInteger();

    /**
     * Constructs a new factory that produces named threads through the given factory.
     *
     * @param factory                  The factory that creates the threads.
     * @param name                     The name used in the names of created threads.
     * @param preventNetworkOperations Flag kept for the wrapped tasks.
     */
    public NamedThreadFactory(PlainThreadFactory factory, String name, boolean preventNetworkOperations) {
        this.factory = factory;
        this.name = name;
        this.policy = ThrowableStrategy.DEFAULT;
        this.preventNetworkOperations = preventNetworkOperations;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The wrapper receives this factory, not just the task, before the thread is created.
        GuardedRunnable wrapped = new GuardedRunnable(this, runnable);
        Thread result = factory.newThread(wrapped);
        // Example: name "io" gives "glide-io-thread-0", then "glide-io-thread-1".
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        return result;
    }
}
