/*
 * Lazily created singleton alarm helper whose one app-specific piece is the receiver class,
 * DespegarAlarmReceiver. Both alarm handlers in this package use it to add and remove alarms when
 * rescheduling.
 */
package com.ixnerex.alarm;

import com.ixnerex.commons.alarm.AbstractAlarmHelper;
import com.ixnerex.commons.alarm.AbstractAlarmReceiver;

public class DespegarAlarmHelper extends AbstractAlarmHelper {

    private static DespegarAlarmHelper INSTANCE;

    public static DespegarAlarmHelper instance() {
        if (INSTANCE == null) {
            INSTANCE = new DespegarAlarmHelper();
        }

        return INSTANCE;
    }

    private DespegarAlarmHelper() {
        // singleton
    }

    @Override
    public Class<? extends AbstractAlarmReceiver> getAlarmReceiverClass() {
        return DespegarAlarmReceiver.class;
    }

}
