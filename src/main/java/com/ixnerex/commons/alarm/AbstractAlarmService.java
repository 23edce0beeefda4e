/*
 * Runs alarm work on a WorkerService, picking the job from the EXTRA_OPERATION extra. A fired
 * alarm goes to the handler built for it and is then dropped from storage. A reschedule request
 * passes each stored alarm to its handler's rescheduleAlarm. Subclasses supply the handler factory
 * and the alarm helper.
 */
package com.ixnerex.commons.alarm;

import android.content.Intent;

import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.commons.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

public abstract class AbstractAlarmService extends WorkerService {

    public final static String EXTRA_ALARM = "EXTRA_ALARM";

    public static final String EXTRA_OPERATION = "EXTRA_OPERATION";
    public static final String OPERATION_RESCHEDULE = "OPERATION_RESCHEDULE";
    public static final String OPERATION_ALARM = "OPERATION_ALARM";

    private final Logger LOGGER = LoggerUtils.getLogger(getClass());

    public AbstractAlarmService(String name) {
        super(name);
    }

    @Override
    protected void doExecute(Intent intent) {
        // A missing or unknown operation matches neither branch, so the request does nothing.
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (OPERATION_RESCHEDULE.equals(operation)) {
            rescheduleAlarms();
        } else if (OPERATION_ALARM.equals(operation)) {
            handleAlarm(intent);
        }
    }

    private void handleAlarm(Intent intent) {
        AlarmEntity alarm = (AlarmEntity) intent.getSerializableExtra(EXTRA_ALARM);
        AlarmHandlerFactory factory = getAlarmHandlerFactory();
        AlarmHandler handler = factory.buildHandler(alarm);
        handler.handleAlarm(this, alarm);
        // Removal runs only after handleAlarm returns. An exception from the handler leaves the
        // alarm stored, so a later reschedule still sees it.
        getAlarmHelper().removeAlarm(alarm);
        LOGGER.debug("Received alarm: " + alarm.getId());
    }

    private void rescheduleAlarms() {
        List<AlarmEntity> alarms = this.getAlarmHelper().getStoredAlarms();
        for (AlarmEntity alarm : alarms) {
            // A handler is built per alarm, so each stored alarm can get a different handler type.
            AlarmHandlerFactory factory = getAlarmHandlerFactory();
            AlarmHandler handler = factory.buildHandler(alarm);
            handler.rescheduleAlarm(this, alarm);
        }
        LOGGER.debug("Alarms Rescheduled");
    }

    protected abstract AlarmHandlerFactory getAlarmHandlerFactory();

    protected abstract AbstractAlarmHelper getAlarmHelper();
}
