/*
 * An AlarmHandler that does nothing, both when an alarm fires and when it is rescheduled.
 */
package com.ixnerex.commons.alarm;

import android.content.Context;

public class DefaultAlarmHandler implements AlarmHandler {

    @Override
    public void handleAlarm(Context context, AlarmEntity alarm) {
    }

    @Override
    public void rescheduleAlarm(Context context, AlarmEntity alarm) {
    }

}
