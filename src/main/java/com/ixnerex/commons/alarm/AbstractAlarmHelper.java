/*
 * Schedules and cancels alarms through the Android AlarmManager and keeps each scheduled alarm in
 * the app's AlarmEntity repository. A subclass names the broadcast receiver that fires.
 * AbstractAlarmService later uses removeAlarm once an alarm has been handled. It uses
 * getStoredAlarms to reschedule everything still stored.
 */
package com.ixnerex.commons.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.LoggerUtils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public abstract class AbstractAlarmHelper {

    private static final Logger LOGGER = LoggerUtils.getLogger(AbstractAlarmHelper.class);

    /**
     * The alarm id must not be null: its hashCode is the PendingIntent request code. An add with
     * an id already scheduled reuses that PendingIntent. FLAG_UPDATE_CURRENT then swaps in the new
     * alarm extra, and set replaces the earlier trigger time.
     */
    public void addAlarm(final Context context, AlarmEntity alarm) {
        String id = alarm.getId();
        Intent intent = new Intent(context, getAlarmReceiverClass());
        intent.putExtra(AbstractAlarmService.EXTRA_ALARM, alarm);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads getTime as wall-clock epoch milliseconds and wakes the device when it
        // fires.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTime(), pendingIntent);
        // The alarm is stored after scheduling so it can be restored later through
        // getStoredAlarms.
        storeAlarm(alarm);
        String timeStr = DateUtils.format(new Date(alarm.getTime()), "yyyy-MM-dd HH:mm:ss");
        LOGGER.debug("Added alarm to " + timeStr);
    }

    /**
     * The intent carries no alarm extra. PendingIntent matching ignores extras, so the same
     * receiver class and request code find the one made by addAlarm.
     */
    public void cancelAlarm(final Context context, AlarmEntity alarm) {
        String id = alarm.getId();
        Intent intent = new Intent(context, getAlarmReceiverClass());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendingIntent);
        removeAlarm(alarm);
        String timeStr = DateUtils.format(new Date(alarm.getTime()), "yyyy-MM-dd HH:mm:ss");
        LOGGER.debug("Removed alarm for " + timeStr);
    }

    protected void storeAlarm(AlarmEntity alarm) {
        Repository<AlarmEntity> repository = AbstractApplication.get().getRepositoryInstance(AlarmEntity.class);
        repository.add(alarm);
    }

    /**
     * Public so the alarm service can drop an alarm from storage after handling it, without any
     * AlarmManager call.
     */
    public void removeAlarm(AlarmEntity alarm) {
        Repository<AlarmEntity> repository = AbstractApplication.get().getRepositoryInstance(AlarmEntity.class);
        repository.remove(alarm.getId());
    }

    public List<AlarmEntity> getStoredAlarms() {
        Repository<AlarmEntity> repository = AbstractApplication.get().getRepositoryInstance(AlarmEntity.class);
        return repository.getAll();
    }

    /**
     * The receiver class must be the same on add and cancel, or the PendingIntents will not match.
     */
    public abstract Class<? extends AbstractAlarmReceiver> getAlarmReceiverClass();
}
