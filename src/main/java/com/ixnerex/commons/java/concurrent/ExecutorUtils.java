/*
 * Holds three shared executors that are created when the class loads. Two are cached pools, which
 * reuse idle threads and make new ones through the normal or the low priority factory. The third
 * is a single-thread scheduler for delayed tasks. The sleep helpers block the calling thread
 * instead.
 */
package com.ixnerex.commons.java.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the calling thread: on a cached pool of normal priority threads, a low priority
 * pool, or a scheduler.
 */
public class ExecutorUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NormalPriorityThreadFactory());
    private static final ExecutorService LOW_PRIORITY_EXECUTOR = Executors.newCachedThreadPool(new LowPriorityThreadFactory());
    /**
     * With one thread, scheduled tasks run one at a time, so a long task delays the tasks that are
     * due after it.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, new NormalPriorityThreadFactory());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void executeWithLowPriority(Runnable runnable) {
        LOW_PRIORITY_EXECUTOR.execute(runnable);
    }

    public static void schedule(Runnable runnable, Long delaySeconds) {
        SCHEDULER.schedule(runnable, delaySeconds, TimeUnit.SECONDS);
    }

    public static void scheduleInMillis(Runnable runnable, Long delayMillis) {
        SCHEDULER.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void sleep(int seconds) {
        // Widening to long before the multiplication keeps the result from overflowing int:
        // 3,000,000 seconds gives 3,000,000,000 ms.
        sleepInMillis(seconds * 1000L);
    }

    public static void sleepInMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets again the interrupt flag that Thread.sleep cleared, so callers can still see
            // the interruption; the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
