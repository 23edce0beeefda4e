/*
 * Runs a city-guide alarm end to end on the AR site: the alarm is added through the app's alarm
 * helper with two city codes, the pending intent the alarm manager holds is sent, and the alarm
 * service it starts is run by hand. The test then waits for a notification and checks that exactly
 * one is shown, titled for Miami. It also checks that the guide list was requested from the local
 * backend on the Spanish path and that the stored notification entity carries Miami's guide
 * package.
 */
package com.ixnerex.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.domain.alarm.DespegarAlarmType;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Backend;

/**
 * C130: a fired city-guide alarm reads the live site configuration, fetches the city guides of the app's language and
 * notifies each of the alarm's cities that has a guide (legacy.json: Miami has a Spanish guide, Buenos Aires none).
 */
@RunWith(RobolectricTestRunner.class)
public class CityGuidesAlarmTest {

    @Test
    public void firedAlarmNotifiesTheCitiesWithAGuide() throws Exception {
        Backend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Set before the alarm is added; the request checked below is the Spanish guide list.
        AppLibApplication.get().changeSite("AR");
        AlarmEntity alarm = new AlarmEntity();
        alarm.setId("r7|guide");
        alarm.setType(DespegarAlarmType.CITY_GUIDE.getTypeName());
        // Due now, though the test sends the pending intent itself rather than waiting.
        alarm.setTime(System.currentTimeMillis());
        // Comma-separated codes in mixed case; only the Miami one has a guide, so one notification
        // is expected.
        alarm.addExtra(DespegarAlarmType.ALARM_EXTRA_CITIES_IATAS, "bue,Mia");
        DespegarAlarmHelper.instance().addAlarm(app, alarm);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AppRun.until("the alarm is set", () -> !alarms.getScheduledAlarms().isEmpty());
        // Robolectric does not fire alarms on time, so the pending intent is sent to act as the
        // firing.
        alarms.getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // Passes over services started by others until the alarm service's intent is found.
        while (service.getComponent() == null
                || !DespegarAlarmService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DespegarAlarmService.class, service).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.until("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // One notification only: the Buenos Aires code yields none.
        assertEquals(1, shown.size());
        assertEquals("Miami city guide", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Matched by prefix because the rand query value differs on every request.
        assertTrue(backend.classic.log.stream().anyMatch(line -> line.startsWith("GET /mobile-css-versioned/android/cityguides/es?rand=")));
        List<NotificationEntity> inbox = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class).getAll();
        // The notification is also kept in the repository, with the Miami guide's package among
        // its extras.
        assertEquals("com.ixnerex.cityguide.MIA", inbox.get(0).getExtras().get(CityGuidesAlarmHandler.CITY_GUIDE_PACKAGE_NAME));
    }
}
