package tracking

import com.google.firebase.perf.metrics.Trace

/**
 * A named performance trace that a trace starter has already started; whoever holds it stops it.
 */
open class PerformanceTrace(val name: String, override val trace: Trace) : PageTrace
