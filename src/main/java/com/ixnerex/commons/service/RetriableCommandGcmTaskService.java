/*
 * Runs a scheduled GCM task by passing its extras to RetriableCommandWorkerService.innerExecute
 * and returning that result code.
 */
package com.ixnerex.commons.service;

import com.google.android.gms.gcm.TaskParams;

public class RetriableCommandGcmTaskService extends AbstractGcmTaskService {

    @Override
    public int doRunTask(TaskParams taskParams) {

        return RetriableCommandWorkerService.innerExecute(taskParams.getExtras(), true);
    }

}
