package com.ixnerex.commons.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Service that runs each intent it gets on its worker thread, one at a time.
 */
public abstract class WorkerService extends IntentService {

	private static final Logger LOGGER = LoggerUtils.getLogger(WorkerService.class);

	private static final String USE_WAKE_LOCK_EXTRA = "workerServiceUseWakeLock";

	public WorkerService() {
		this("WorkerService");
	}

	/**
	 * @param name the name of the worker thread
	 */
	public WorkerService(String name) {
		super(name);
	}

	/**
	 * Starts the service with the intent.
	 *
	 * @param useWakeLock whether the device stays awake until the intent has been handled
	 */
	public static void runIntentInService(Context context, Intent intent, Class<? extends WorkerService> serviceClass, boolean useWakeLock) {
		intent.setClass(context, serviceClass);
		intent.putExtra(USE_WAKE_LOCK_EXTRA, useWakeLock);
		context.startService(intent);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		PowerManager.WakeLock wakeLock = null;
		if (intent.getBooleanExtra(USE_WAKE_LOCK_EXTRA, false)) {
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
			wakeLock.acquire();
		}
		try {
			LOGGER.debug("Executing " + getClass().getSimpleName());
			doExecute(intent);
		} finally {
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}

	protected abstract void doExecute(Intent intent);
}
