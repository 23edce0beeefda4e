package com.ixnerex.commons.service;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * Runs the tasks scheduled with the GCM network manager.
 */
public abstract class AbstractGcmTaskService extends GcmTaskService {

	@Override
	public int onRunTask(TaskParams taskParams) {
		return doRunTask(taskParams);
	}

	public abstract int doRunTask(TaskParams taskParams);
}
