/*
 * A Robolectric test that delivers a promotion push through the app's manifest-declared messaging
 * service before any site is chosen, then runs the services the app started by hand. runStarted
 * drains the shadow application's queue of started services. It runs worker-service intents
 * through a full IntentService lifecycle and task-service intents until they stop themselves, and
 * counts only the task runs. The order of steps matters: first the push, then the site change and
 * configuration reload, then the main looper idled for 29 seconds and one more. The asserts expect
 * no task run after 29 seconds and one run, with the notification, at 30.
 */
package com.ixnerex.commons.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.AppLibApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;

/**
 * C16: a push that arrives before a site is chosen can't run yet: its command asks to be rescheduled, and runs again
 * later (again rescheduled while there is still no site); once a country is chosen, its next run shows the push.
 */
@RunWith(RobolectricTestRunner.class)
public class RetriedCommandJobsTest {

    /**
     * Fetched once, when the class loads; every check on posted notifications reads them through
     * this manager's shadow.
     */
    private static final NotificationManager MANAGER = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aPushBeforeTheSiteRunsAgainUntilThereIsOne() {
        // The fake backend must be running before the push, since the push's command works against
        // it.
        Backend.start();
        Map<String, String> data = new HashMap<>();
        data.put("type", "promotion");
        data.put("module", "PROMOTION");
        data.put("id", "p-7");
        data.put("title", "Hoteles -15%");
        data.put("message", "Solo hoy");
        // A minimum version code of 0 keeps the version check from holding this promotion back, so
        // the only thing that can stop it is the missing site.
        data.put("min_app_version_code", "0");
        data.put("deeplink", "https://www.site.invalid/hoteles");
        // The Firebase messaging action plus the app's own package means resolving finds only the
        // service this app declares for pushes.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no service matched, resolveService gives nothing to read serviceInfo from, and the
        // test fails here.
        String receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name;
        ((FirebaseMessagingService) Robolectric.buildService(serviceClass(receiver), event).create().get())
                .onMessageReceived(new RemoteMessage.Builder("app@gcm.invalid").setData(data).build());

        // Only task-service runs are counted, so the worker's own try is not in this number; the 1
        // is the scheduled task's single run, which also found no site.
        assertEquals(1, runStarted()); // the first try and its task's run: no site, rescheduled each time
        assertTrue(shadowOf(MANAGER).getAllNotifications().isEmpty());

        // The country is chosen and the configuration reloaded before the looper moves on, so the
        // command's next run finds a site.
        AppLibApplication.get().changeSite("CO");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        // idleFor advances the main looper's clock and runs only what falls due within those 29
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, runStarted()); // not before its back-off
        // One more second brings the total to 30, when the rescheduled task is expected to be
        // started and run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, runStarted());
        List<Notification> shown = shadowOf(MANAGER).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hoteles -15%", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Runs the command services that the app started, as the system would; how many scheduled tasks ran. */
    private static int runStarted() {
        // Worker-service runs are executed but not added to this count.
        int tasks = 0;
        Intent intent;
        // Each call removes the intent it returns, so intents started during this loop's own runs
        // are also picked up before it ends.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // With no explicit component, the intent can't be mapped to a class here, so it is
            // skipped.
            if (intent.getComponent() == null) {
                continue; // another library's (Firebase's) service
            }
            Class<? extends Service> type = serviceClass(intent.getComponent().getClassName());
            if (type == RetriableCommandWorkerService.class) {
                // The cast goes through Class<?> because Java won't narrow the bounded class type
                // directly; handleIntent runs the work on the test thread.
                Robolectric.buildIntentService((Class<? extends IntentService>) (Class<?>) type, intent).create().handleIntent().destroy();
            } else if (type == RetriableCommandGcmTaskService.class) {
                // A start id of 1 with no flags delivers the intent as a single start through
                // onStartCommand.
                ServiceController<? extends Service> task = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                // A 15-second wall-clock deadline turns a task that never stops itself into a
                // failed assertion instead of a hang.
                long end = System.currentTimeMillis() + 15000;
                while (!shadowOf(task.get()).isStoppedBySelf()) { // the task runs on its worker thread
                    assertTrue("the task still runs", System.currentTimeMillis() < end);
                    // Idling the main looper lets callbacks that the worker thread posts there
                    // run, and yielding gives the worker time.
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.yield();
                }
                // Counted only once the task has stopped itself.
                tasks++;
            }
        }
        return tasks;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
