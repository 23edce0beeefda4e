/*
 * Reacts to global layout passes of an Activity's view tree by running a check task on the main
 * thread, calling it inline when already there and posting it otherwise. Both entry points are
 * guarded by CrashShieldTracker: if it has this instance tracked, the method returns at once, and
 * any Throwable is reported to it instead of propagating to the caller.
 */
package ui.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.PostRunnable;
import app.crash2.CrashShieldTracker;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final HashMap activityMap = new HashMap();

    /**
     * Held weakly, so this listener does not keep the Activity reachable after it is gone.
     */
    public final WeakReference activityRef;

    public final Handler handler;

    public final AtomicBoolean isScheduled;

    public LayoutChangeListener(Activity activity) {
        this.activityRef = new WeakReference(activity);
        // Bound to the main looper, so posted tasks run on the main thread whichever thread calls
        // scheduleCheck.
        this.handler = new Handler(Looper.getMainLooper());
        this.isScheduled = new AtomicBoolean(false);
    }

    public final void scheduleCheck() {
        if (CrashShieldTracker.isTracked(this)) {
            return;
        }
        try {
            // Runs the task directly on the main thread, otherwise posts it there.
            final Runnable task = new PostRunnable(this, 14);
            // Compares threads rather than loopers; a caller on the main thread gets the task run
            // synchronously before scheduleCheck returns.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                task.run();
            } else {
                this.handler.post(task);
            }
        } catch (Throwable error) {
            CrashShieldTracker.reportCrash(this, error);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (CrashShieldTracker.isTracked(this)) {
            return;
        }
        try {
            scheduleCheck();
        } catch (Throwable error) {
            CrashShieldTracker.reportCrash(this, error);
        }
    }
}
