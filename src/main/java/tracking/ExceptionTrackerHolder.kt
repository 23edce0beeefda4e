package tracking

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

/**
 * Error reporter and logger of the in-app messages module, over the app's exception tracker. The
 * Application creates it at start without keeping it: creating it makes it the [current] reporter
 * (taldezo.AppServices.errorReporter).
 */
class ExceptionTrackerHolder(val exceptionTracker: ExceptionTracker) {

    companion object {
        @Volatile
        var current: ExceptionTrackerHolder? = null
            private set
    }

    init {
        current = this
    }

    fun recordMessage(message: String) = exceptionTracker.trackBreadcrumb(name = message)

    fun log(message: String) = recordMessage(message)

    /** A missing exception is tracked as one carrying the message. */
    fun recordException(message: String?, attributes: Map<String, Any?>?, exception: Throwable?) {
        val tracked = exception as? Exception ?: Exception(message, exception)
        exceptionTracker.trackException(tracked, null, message, attributes)
    }

    fun error(message: String?, attributes: Map<String, Any?>?, exception: Throwable?) =
        recordException(message, attributes, exception)

    fun logError(message: String?, exception: Throwable?) = recordException(message, null, exception)
}
