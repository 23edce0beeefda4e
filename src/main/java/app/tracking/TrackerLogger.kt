/*
 * Static entry points, callable from Java, that forward exceptions and JS breadcrumbs to the
 * exception tracker from the app settings. The tracker is resolved once, when the object is first
 * used. log does nothing.
 */
package app.tracking

import app.analytics.NewRelicExceptionTracker
import app.core2.BaseApplication

object TrackerLogger {
    @JvmField
    val tracker: NewRelicExceptionTracker = BaseApplication.instance
        .let { BaseApplication.instance.getSettings().exceptionTracker }

    @JvmStatic
    fun log(msg: String) {
    }

    @JvmStatic
    fun trackException(throwable: Throwable) {
        // Only Exception subclasses are forwarded; other Throwables such as Error are dropped.
        if (throwable !is Exception) return
        tracker.trackException(throwable)
    }

    @JvmStatic
    fun trackJsBreadcrumb(msg: Map<String, String>?) {
        // A null map sends a breadcrumb that carries only the "JsListener" name.
        if (msg != null) {
            tracker.trackBreadcrumb("JsListener", msg)
        } else {
            tracker.trackBreadcrumb("JsListener")
        }
    }
}
