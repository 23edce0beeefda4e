/*
 * Starts Firebase Performance traces on request: when enabled is true, startTrace creates, wraps
 * and starts a Trace under the caller's name; when it is false, it returns null and records
 * nothing.
 */
package app.analytics

import analytics.events.TraceStarter
import com.google.firebase.perf.metrics.Trace
import tracking.PerformanceTrace

object TraceProvider : TraceStarter {
    @JvmField
    val traceNameFilter = Regex(
        "(.*[0-9]+.*)|(([a-z]-)?[a-zA-Z]{3})|(.*\\+.*|([a-zA-Z]{5})|(.+,.+)|(.+-.+-.+))"
    )
    @JvmField
    var enabled = true

    override fun startTrace(name: String): PerformanceTrace? {
        return if (TraceProvider.enabled) {
            val trace = Trace.create(name)
            val holder = PerformanceTrace(name, trace)
            trace.start()
            holder
        } else {
            null
        }
    }

}
