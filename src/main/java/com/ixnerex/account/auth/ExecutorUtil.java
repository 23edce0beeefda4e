/*
 * Runs each task on its own new single-thread executor; shutdown lets the task finish and then
 * frees the thread, and the caller does not wait.
 */
package com.ixnerex.account.auth;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorUtil {

    public static void execute(Runnable runnable) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
    }
}
