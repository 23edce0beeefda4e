package analytics.events

import tracking.PerformanceTrace

/**
 * Starts named performance traces; null when tracing is off.
 */
interface TraceStarter {
    fun startTrace(name: String): PerformanceTrace?
}
