package traces

import com.google.firebase.perf.metrics.Trace
import tracking.PerformanceTrace

/**
 * The trace of one web page load; [stopped] keeps the success and error paths from stopping it twice.
 */
class PageLoadingTrace(name: String, trace: Trace) : PerformanceTrace(name, trace) {
    var stopped = false
}
