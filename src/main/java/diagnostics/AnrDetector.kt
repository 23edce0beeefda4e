/*
 * Checks whether the system reports this app as not responding and, if so, captures the main
 * thread's stack as a JSON array string and hands it to d_2 for reporting. Identical consecutive
 * traces are passed on only once, through lastTrace. Any throwable is routed to
 * CrashShieldTracker, and the check is skipped once isTracked returns true for this class.
 */
package diagnostics

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.adapters.TraceLock
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import app.crash2.CrashShieldTracker
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

abstract class AnrDetector {

    companion object {
        /**
         * Used to skip error-state entries that belong to other apps' uids.
         */
        val appUid: Int = Process.myUid()
        val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        /**
         * Written only when a trace is passed on, so a trace that e_2.z rejects can still be
         * reported on a later check.
         */
        var lastTrace = ""
        val traceLock = TraceLock(8)

        @JvmStatic
        fun checkAnr(activityManager: ActivityManager)  {
            if(CrashShieldTracker.isTracked(AnrDetector::class.java)) return
            try {
                // May be null when no process is in an error state, hence the let.
                val crashes = activityManager.processesInErrorState
                crashes?.let {
                    for (crash in it) {
                        if (crash.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && crash.uid == appUid) {
                            val looper = Looper.getMainLooper()
                            val blockedThread = looper.thread
                            val stackTrace = blockedThread.stackTrace
                            val stackBuilder = JSONArray()
                            stackTrace.forEach { stackBuilder.put(it.toString()) }
                            val newStackTrace = JSONArrayInstrumentation.toString(stackBuilder)

                            // Report each distinct main-thread trace only once
                            if (newStackTrace != lastTrace && e_2.z(
                                    blockedThread
                                )
                            ) {
                                lastTrace = newStackTrace
                                d_2.d(crash.shortMsg, newStackTrace)
                                    .b()
                            }
                        }
                    }
                }
            } catch (e : Throwable) {
                CrashShieldTracker.reportCrash(AnrDetector::class.java, e)
            }
        }
    }
}
