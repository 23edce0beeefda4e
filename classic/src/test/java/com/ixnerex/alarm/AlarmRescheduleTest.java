/*
 * Checks that a boot broadcast starts the alarm service with the reschedule operation, and that
 * running it sets one system alarm for the stored alarm still ahead while the stored past alarm
 * leaves the repository. The test seeds the repository, sends ACTION_BOOT_COMPLETED, searches the
 * recorded started services for the alarm service's intent and runs it by hand. It then polls the
 * shadow alarm manager and the repository with short sleeps rather than asserting at once.
 */
package com.ixnerex.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixnerex.commons.alarm.AbstractAlarmService;
import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.alarm.DespegarAlarmType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** C130: after a reboot, the stored trip alarms that can still fire are scheduled again; past ones are dropped. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRescheduleTest {

    @Test
    public void bootSchedulesTheStoredAlarmsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Repository<AlarmEntity> stored = AbstractApplication.get().getRepositoryInstance(AlarmEntity.class);
        // One day in milliseconds, 86,400,000; the long first factor keeps every product here in
        // long arithmetic.
        long day = 24L * 60 * 60 * 1000;
        // Two days ahead, so it can still fire and should be scheduled again.
        stored.add(alarm("r1|guide", System.currentTimeMillis() + 2 * day)); // kept in SQLite before the restart
        // Three days past, so it should be dropped and never scheduled.
        stored.add(alarm("r0|guide", System.currentTimeMillis() - 3 * day));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast to the receivers queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // Skips started services without a component or of another class until the alarm service's
        // intent turns up.
        while (service != null && (service.getComponent() == null
                || !DespegarAlarmService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(AbstractAlarmService.OPERATION_RESCHEDULE, service.getStringExtra(AbstractAlarmService.EXTRA_OPERATION));
        // Robolectric only records started services, so the test creates and starts this one
        // itself.
        Robolectric.buildService(DespegarAlarmService.class, service).create().startCommand(0, 1);

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Waits at most 200 × 25 ms = 5 s for a scheduled alarm.
        for (int i = 0; i < 200 && alarmManager.getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(25);
        }
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The pending intent's saved intent shows which receiver the alarm will reach.
        Intent fires = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(DespegarAlarmReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals("r1|guide", ((AlarmEntity) fires.getSerializableExtra(AbstractAlarmService.EXTRA_ALARM)).getId());
        // Same 5 s bound, waiting for the past alarm's removal.
        for (int i = 0; i < 200 && stored.getAll().size() > 1; i++) {
            Thread.sleep(25);
        }
        assertEquals(1, stored.getAll().size());
    }

    private static AlarmEntity alarm(String id, long time) {
        AlarmEntity alarm = new AlarmEntity();
        alarm.setId(id);
        alarm.setType(DespegarAlarmType.CITY_GUIDE.getTypeName());
        alarm.setTime(time);
        return alarm;
    }
}
