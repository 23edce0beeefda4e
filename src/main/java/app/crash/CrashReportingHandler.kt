/*
 * Installs a process-wide uncaught exception handler that walks the thrown error and its chain of
 * causes; when any stack frame passes e_2.x, the original throwable goes to c_2.s and d_2.e once
 * before the earlier handler gets it.
 */
package app.crash

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import reports.ReportType

class CrashReportingHandler private constructor(
    private val defaultHandler : Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    companion object {
        private var instance: CrashReportingHandler? = null

        /**
         * The first call wins, so later calls cannot wrap this handler around itself.
         */
        fun setDefaultHandler() {
            synchronized (this) {
                if (instance == null) {
                    instance = CrashReportingHandler(Thread.getDefaultUncaughtExceptionHandler())
                    Thread.setDefaultUncaughtExceptionHandler(instance)
                }
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        var current: Throwable? = e
        var last: Throwable? = null
        // Report once if any frame of the throwable or one of its causes matches
        search@ while (current != null && current !== last) {
            for (stackTraceElement in current.stackTrace) {
                if (e_2.x(stackTraceElement)) {
                    c_2.s(e)
                    d_2.e(e, ReportType.CrashReport).b()
                    break@search
                }
            }
            last = current
            current = current.cause
        }
        // The previous handler runs whether or not a frame matched.
        defaultHandler?.uncaughtException(t, e)
    }
}
