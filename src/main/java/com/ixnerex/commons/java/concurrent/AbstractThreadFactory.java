package com.ixnerex.commons.java.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads it makes after a prefix and gives them the priority of the subclass.
 */
public abstract class AbstractThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public AbstractThreadFactory(String threadName) {
        namePrefix = threadName + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + threadNumber.getAndIncrement());
        thread.setDaemon(false);
        thread.setPriority(getThreadsPriority());
        return thread;
    }

    protected abstract int getThreadsPriority();
}
