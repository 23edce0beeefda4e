/*
 * Loads the current user on a worker so getCachedCurrentUser can return at once. start() launches
 * at most one pending run, tracked by a static flag that doExecute clears after the load.
 */
package com.ixnerex.account.application;

import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.service.WorkerService;

import org.slf4j.Logger;

public class LoadUserService extends WorkerService {

    private static final Logger LOGGER = LoggerUtils.getLogger(LoadUserService.class);
    private static volatile boolean started = false;

    @Override
    protected void doExecute(Intent intent) {
        LOGGER.debug("Executing doExecute");
        AccountDespegarUserManager.get().getCurrentUser();
        // Cleared after the load so a later cache miss can start a new run.
        started = false;
    }


    public static void start() {
        if (!started) {
            LOGGER.debug("Starting service");
            started = true;
            Intent intent = new Intent();
            WorkerService.runIntentInService(
                    AbstractApplication.get(),
                    intent,
                    LoadUserService.class,
                    false
            );
        } else {
            LOGGER.debug("Service is running. It will not be started");
        }
    }
}
