/*
 * Sets up WorkManager by hand, wraps WidgetImagePreloaderWorker in a WorkScheduler under the
 * unique name "widget_images", and calls scheduleIfStale three times while moving the shadow
 * clock. After each call it reads the single ENQUEUED work under that name and compares its id and
 * initial delay.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnerex.whitelabel.widget.utils.WidgetImagePreloaderWorker;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** W42: a scheduled background work is enqueued once (unique name, network, delay) and again only once it is 5 minutes stale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkSchedulerTest {

    @Test
    public void workIsEnqueuedOnceUntilItIsStale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialization has to happen before WorkManager.getInstance is used below; the
        // single-thread executor is the one the configuration hands WorkManager for running work.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        // The empty braces make an anonymous subclass; the name given is the one enqueued() looks
        // up.
        WorkScheduler scheduler = new WorkScheduler(WidgetImagePreloaderWorker.class, "widget_images") { };

        schedule(scheduler, app, 30);
        WorkInfo first = enqueued(app);
        assertEquals(NetworkType.CONNECTED, first.getConstraints().getRequiredNetworkType());
        // A delay of 30 gives 30_000 ms, so the delay argument is read as seconds.
        assertEquals(30_000L, first.getInitialDelayMillis());

        // Asked again within 5 minutes: the enqueued work stays as it is.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        // At 4 minutes the new delay of 10 is ignored, and the id stays the same.
        schedule(scheduler, app, 10);
        assertEquals(first.getId(), enqueued(app).getId());

        // Once stale, the new request replaces the waiting one.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // Now 6 minutes after the first call, past the 5-minute limit.
        schedule(scheduler, app, 10);
        WorkInfo replaced = enqueued(app);
        assertNotEquals(first.getId(), replaced.getId());
        assertEquals(10_000L, replaced.getInitialDelayMillis());
    }

    private static void schedule(WorkScheduler scheduler, Application app, long delay) throws InterruptedException {
        // runBlocking supplies the continuation for the suspend scheduleIfStale and waits for it
        // to return.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> scheduler.scheduleIfStale(app, delay, c));
    }

    private static WorkInfo enqueued(Application app) throws Exception {
        // Replaced work can still be listed under the name in another state, so only the ENQUEUED
        // one is taken, and there must be exactly one.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("widget_images").get();
        WorkInfo found = null;
        for (WorkInfo info : infos) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                assertTrue("one enqueued work", found == null);
                found = info;
            }
        }
        assertTrue(String.valueOf(infos), found != null);
        return found;
    }
}
