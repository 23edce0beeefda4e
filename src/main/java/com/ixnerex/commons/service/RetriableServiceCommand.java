/*
 * Base for serializable commands that start themselves through RetriableCommandWorkerService with
 * their params and an instant-execution flag; subclasses implement execute and may override retry,
 * tag and task building.
 */
package com.ixnerex.commons.service;

import android.os.Bundle;
import android.support.annotation.WorkerThread;

import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;

import java.io.Serializable;

public abstract class RetriableServiceCommand implements Serializable {

    public void start() {

        this.start(null);
    }

    public final void start(Bundle params) {

        RetriableCommandWorkerService.runService(params, this, requiresInstantExecution());
    }

    @WorkerThread
    public abstract int execute(Bundle params);

    @WorkerThread
    public int executeRetry(Bundle params) {

        return execute(params);
    }

    protected Boolean requiresInstantExecution() {

        return true;
    }

    public Task.Builder createRetryTaskBuilder(Bundle params) {

        OneoffTask.Builder builder = new OneoffTask.Builder();
        builder.setPersisted(true);
        // OneoffTask execution windows are given in seconds, so this allows a run from now up to
        // 30 seconds later.
        builder.setExecutionWindow(0, 30);
        builder.setTag(getTag(params));
        return builder;
    }

    /**
     * The default tag is the simple class name, so every instance of one command class shares a
     * tag whatever its params.
     */
    public String getTag(Bundle params) {

        return this.getClass().getSimpleName();
    }
}
