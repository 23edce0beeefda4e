/*
 * Collects extra tracking params and wraps them in an open, open-app event.
 */
package analytics

import app.analytics.TrackingParamsCollector

suspend fun buildOpenAppEvent(collector: TrackingParamsCollector): LinkedHashMap<String, Any?> {
    val extra = collector.collect()
    return AnalyticsHelper.buildEvent("open", "open-app", extra)
}
