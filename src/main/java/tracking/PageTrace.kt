package tracking

import com.google.firebase.perf.metrics.Trace

/**
 * A performance trace kept by a screen while something it measures is running.
 */
interface PageTrace {
    val trace: Trace
}
