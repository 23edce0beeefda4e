package app.analytics

import analytics.events.TraceStarter
import androidx.lifecycle.r0
import app.perf.TraceNames
import app.perf2.PerfSupport
import app.metrics.SizeConfig
import app.task.TaskConfig
import app.context.AppContext
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager

object TraceProvider : TraceStarter {
    @JvmField
    val traceNameFilter = Regex(
        "(.*[0-9]+.*)|(([a-z]-)?[a-zA-Z]{3})|(.*\\+.*|([a-zA-Z]{5})|(.+,.+)|(.+-.+-.+))"
    )
    @JvmField
    val remoteConfig = AppContext.getServices().getService(TaskConfig::class.java)
    @JvmField
    var enabled = true

    /**
     * Returns null while disabled. Otherwise the trace is already started and must be stopped by
     * the holder's user before it is recorded.
     */
    override fun startTrace(name: String): r0? {
        return if (TraceProvider.enabled) {
            val trace = Trace(
                name,
                TraceNames.instance,
                SizeConfig(16),
                PerfSupport.getInstance(),
                GaugeManager.getInstance()
            )
            val holder = r0(name, trace)
            trace.start()
            holder
        } else {
            null
        }
    }

}
