/*
 * Singleton that forwards exceptions to the application's tracker, which it reads once on first
 * use.
 */
package app.logging

import app.analytics.NewRelicExceptionTracker
import app.core2.BaseApplication

object ExceptionLogger {

	val tracker: NewRelicExceptionTracker =
		BaseApplication.instance.getSettings().exceptionTracker

	fun logMessage(message: String) {

	}

	fun logException(throwable: Exception) {
		tracker.trackException(throwable)
	}
}
