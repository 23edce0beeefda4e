/*
 * Ties the base alarm receiver to DespegarAlarmService as the service it works with.
 */
package com.ixnerex.alarm;

import com.ixnerex.commons.alarm.AbstractAlarmReceiver;
import com.ixnerex.commons.alarm.AbstractAlarmService;

public class DespegarAlarmReceiver extends AbstractAlarmReceiver {

    @Override
    protected Class<? extends AbstractAlarmService> getAlarmServiceClass() {
        return DespegarAlarmService.class;
    }
}
