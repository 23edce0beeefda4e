/*
 * Work done for an alarm when it fires and when it must be scheduled again.
 */
package com.ixnerex.commons.alarm;

import android.content.Context;

public interface AlarmHandler {

    public void handleAlarm(Context context, AlarmEntity alarm);

    public void rescheduleAlarm(Context context, AlarmEntity alarm);
}
