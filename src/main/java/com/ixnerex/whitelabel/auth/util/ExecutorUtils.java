package com.ixnerex.whitelabel.auth.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs auth work (preferences, Facebook profile requests) off the main thread, one task at a
 * time in submission order.
 */
public final class ExecutorUtils {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private ExecutorUtils() {
	}

	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
