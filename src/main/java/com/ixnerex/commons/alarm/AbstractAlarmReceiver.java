/*
 * Receives a fired alarm broadcast and forwards it to the subclass's alarm service as an
 * OPERATION_ALARM request.
 */
package com.ixnerex.commons.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public abstract class AbstractAlarmReceiver extends BroadcastReceiver {

    private final Logger LOGGER = LoggerUtils.getLogger(getClass());

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("Received alarm.");
        Intent service = new Intent(context, getAlarmServiceClass());
        // Copies every extra, including the serialized alarm under EXTRA_ALARM, which handleAlarm
        // in the service reads back.
        service.putExtras(intent.getExtras());
        service.putExtra(AbstractAlarmService.EXTRA_OPERATION, AbstractAlarmService.OPERATION_ALARM);
        context.startService(service);
    }

    protected abstract Class<? extends AbstractAlarmService> getAlarmServiceClass();
}
