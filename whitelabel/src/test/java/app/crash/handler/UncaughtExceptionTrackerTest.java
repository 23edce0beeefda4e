/*
 * Checks where UncaughtExceptionTracker sends an uncaught throwable, with each handler faked to
 * record "name:message" in a shared list so order and routing can be compared. An Exception off
 * the main thread goes to the exception tracker and stops there; a main-thread Exception or an
 * Error goes to the fallback handler instead. A tracker that throws hands over to the fallback,
 * and a fallback that throws hands over to the default handler, after the fallback has recorded
 * its call.
 */
package app.crash.handler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W48: the crash handler that the Application chains in front of the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UncaughtExceptionTrackerTest {

    /**
     * One list for all three fakes, so the calls' order is asserted along with their targets.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void backgroundExceptionsAreTrackedAndMainThreadCrashesGoOn() throws Exception {
        // Never started; only its identity as a thread other than the main one matters.
        Thread worker = new Thread("worker");
        // A background Exception is tracked and goes no further.
        tracker(false, false).uncaughtException(worker, new IllegalStateException("bg"));
        assertEquals(List.of("tracked:bg"), calls);

        // The same Exception on the main thread is not tracked: the fallback handler gets it.
        calls.clear();
        // The test runs on Robolectric's main thread, so Thread.currentThread() counts as the main
        // thread.
        tracker(false, false).uncaughtException(Thread.currentThread(), new IllegalStateException("main"));
        assertEquals(List.of("fallback:main"), calls);

        // An Error is not tracked either.
        calls.clear();
        tracker(false, false).uncaughtException(worker, new OutOfMemoryError("oom"));
        assertEquals(List.of("fallback:oom"), calls);
    }

    @Test
    public void failingTrackerOrFallbackHandsOnToTheDefaultHandler() throws Exception {
        Thread worker = new Thread("worker");
        // The tracker throws before recording, so only the fallback shows.
        tracker(true, false).uncaughtException(worker, new IllegalStateException("a"));
        assertEquals(List.of("fallback:a"), calls);

        calls.clear();
        tracker(false, true).uncaughtException(Thread.currentThread(), new IllegalStateException("b"));
        // The fallback records itself before throwing, so it comes before the default handler.
        assertEquals(List.of("fallback:b", "default:b"), calls);
    }

    private UncaughtExceptionTracker tracker(boolean trackerFails, boolean fallbackFails) {
        ExceptionTracker exceptionTracker = new ExceptionTracker() {
            @Override
            public void trackException(Exception exception, String caller, String message, Map<String, ?> attributes) {
                if (trackerFails) {
                    throw new IllegalStateException("tracker down");
                }
                calls.add("tracked:" + exception.getMessage());
            }

            @Override
            public void trackBreadcrumb(String name, Map<String, ?> attributes) {
            }

            @Override
            public void trackBreadcrumb(String breadcrumb) {
            }
        };
        Thread.UncaughtExceptionHandler fallback = (t, e) -> {
            calls.add("fallback:" + e.getMessage());
            if (fallbackFails) {
                throw new IllegalStateException("fallback down");
            }
        };
        // Arguments in order: the tracker, the default handler, then the fallback handler.
        return new UncaughtExceptionTracker(exceptionTracker, (t, e) -> calls.add("default:" + e.getMessage()), fallback);
    }
}
