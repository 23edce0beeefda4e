/*
 * Ties the base reschedule receiver to DespegarAlarmService, the same service
 * DespegarAlarmReceiver uses.
 */
package com.ixnerex.alarm;

import com.ixnerex.commons.alarm.AbstractAlarmRescheduleReceiver;
import com.ixnerex.commons.alarm.AbstractAlarmService;

public class DespegarAlarmRescheduleReceiver extends AbstractAlarmRescheduleReceiver {

    @Override
    protected Class<? extends AbstractAlarmService> getAlarmServiceClass() {
        return DespegarAlarmService.class;
    }
}
