package app.analytics

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.NewRelic

/**
 * Sends handled exceptions and breadcrumbs to New Relic. The caller and message travel as
 * attributes next to the caller's own ones.
 */
class NewRelicExceptionTracker : ExceptionTracker {

    override fun trackException(
        exception: Exception,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?,
    ) {
        val values = HashMap<String, Any>()
        attributes?.forEach { (key, value) -> if (value != null) values[key] = value }
        caller?.let { values["caller"] = it }
        message?.let { values["message"] = it }
        NewRelic.recordHandledException(exception, values)
    }

    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        val values = HashMap<String, Any>()
        attributes?.forEach { (key, value) -> if (value != null) values[key] = value }
        values["name"] = name
        NewRelic.recordBreadcrumb(name, values)
    }
}
