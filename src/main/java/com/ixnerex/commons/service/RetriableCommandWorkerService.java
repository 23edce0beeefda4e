package com.ixnerex.commons.service;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.Task;

import org.slf4j.Logger;

/**
 * Runs {@link RetriableServiceCommand}s on a worker thread. A command that answers
 * RESULT_RESCHEDULE is retried later by {@link RetriableCommandGcmTaskService}, through the
 * task that the command builds.
 */
public class RetriableCommandWorkerService extends WorkerService {

	private static final Logger LOGGER = LoggerUtils.getLogger(RetriableCommandWorkerService.class);

	private static final String COMMAND_EXTRA = "retriableServiceCommand";

	/**
	 * @param instantExecution whether the command runs now; otherwise it runs when its task is due
	 */
	public static void runService(Bundle params, RetriableServiceCommand command, Boolean instantExecution) {
		Bundle extras = params != null ? new Bundle(params) : new Bundle();
		extras.putSerializable(COMMAND_EXTRA, command);
		if (Boolean.TRUE.equals(instantExecution)) {
			Intent intent = new Intent();
			intent.putExtras(extras);
			runIntentInService(AbstractApplication.get(), intent, RetriableCommandWorkerService.class, false);
		} else {
			scheduleRetry(command, extras);
		}
	}

	private static void scheduleRetry(RetriableServiceCommand command, Bundle extras) {
		Task.Builder builder = command.createRetryTaskBuilder(extras);
		builder.setService(RetriableCommandGcmTaskService.class);
		builder.setExtras(extras);
		GcmNetworkManager.getInstance(AbstractApplication.get()).schedule(builder.build());
	}

	@Override
	protected void doExecute(Intent intent) {
		innerExecute(intent.getExtras(), false);
	}

	/**
	 * Runs the command held in the extras, through the app's command wrapper.
	 *
	 * @param isRetry whether this is a retry (then {@link RetriableServiceCommand#executeRetry} runs)
	 * @return the command's result, one of the GcmNetworkManager RESULT_ codes
	 */
	public static int innerExecute(Bundle extras, boolean isRetry) {
		RetriableServiceCommand command = extras != null ? (RetriableServiceCommand)extras.getSerializable(COMMAND_EXTRA) : null;
		if (command == null) {
			LOGGER.warn("No command to execute");
			return GcmNetworkManager.RESULT_FAILURE;
		}
		ServiceCommandWrapper wrapper = AbstractApplication.get().createServiceCommandWrapper();
		int result;
		wrapper.onBefore(extras);
		try {
			if (wrapper.isExecutable(extras)) {
				result = isRetry ? command.executeRetry(extras) : command.execute(extras);
			} else {
				LOGGER.debug("The command " + command.getClass().getSimpleName() + " is not executable now");
				result = GcmNetworkManager.RESULT_RESCHEDULE;
			}
		} finally {
			wrapper.onAfter(extras);
		}
		if (result == GcmNetworkManager.RESULT_RESCHEDULE && !isRetry) {
			scheduleRetry(command, extras);
		}
		return result;
	}
}
