/*
 * Presents a ThreadPoolExecutor through the ExecutorService interface by forwarding every call,
 * toString included, to the wrapped pool. Lifecycle, task submission and results all come from
 * that pool unchanged. The class also exposes a keep-alive constant and a volatile static pool
 * index shared by all wrappers.
 */
package app.threading;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Delegates all {@link ExecutorService} calls to the wrapped {@link ThreadPoolExecutor}. */
public final class ExecutorServiceWrapper implements ExecutorService {
    /**
     * 10 seconds converted by TimeUnit gives 10000 milliseconds.
     */
    public static final long KEEP_ALIVE_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public final ThreadPoolExecutor delegate;

    /**
     * Static and volatile: one value is shared by every wrapper, and a write is visible to all
     * threads.
     */
    public static volatile int poolIndex;

    public ExecutorServiceWrapper(ThreadPoolExecutor executor) {
        delegate = executor;
    }

    @Override
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(j, timeUnit);
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return delegate.invokeAll(collection);
    }

    /**
     * Returns the result of one task that completed without throwing; if no task did, the pool
     * throws ExecutionException.
     */
    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(collection);
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    /**
     * Returns the queued tasks that never started running, as reported by the pool.
     */
    @Override
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final Future submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    /**
     * Because toString is forwarded, logs show the pool's state and task counts.
     */
    @Override
    public final String toString() {
        return delegate.toString();
    }

    /**
     * The timed variants pass the timeout through unchanged; the pool cancels any task still
     * unfinished when the timeout expires.
     */
    @Override
    public final List invokeAll(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException {
        return delegate.invokeAll(collection, j, timeUnit);
    }

    @Override
    public final Object invokeAny(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(collection, j, timeUnit);
    }

    @Override
    public final Future submit(Runnable runnable, Object obj) {
        return delegate.submit(runnable, obj);
    }

    @Override
    public final Future submit(Callable callable) {
        return delegate.submit(callable);
    }
}
