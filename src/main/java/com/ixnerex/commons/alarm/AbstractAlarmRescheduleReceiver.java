/*
 * Starts the subclass's alarm service with OPERATION_RESCHEDULE so every stored alarm is scheduled
 * again.
 */
package com.ixnerex.commons.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public abstract class AbstractAlarmRescheduleReceiver extends BroadcastReceiver {

    private final Logger LOGGER = LoggerUtils.getLogger(getClass());

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("Rescheduling alarms after boot");
        Intent service = new Intent(context, getAlarmServiceClass());
        // Only the operation is sent. The service reads the alarms from the repository, not from
        // this intent.
        service.putExtra(AbstractAlarmService.EXTRA_OPERATION, AbstractAlarmService.OPERATION_RESCHEDULE);
        context.startService(service);
    }

    protected abstract Class<? extends AbstractAlarmService> getAlarmServiceClass();
}
