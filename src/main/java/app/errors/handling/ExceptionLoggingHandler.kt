/*
 * Coroutine exception handler that passes each uncaught coroutine failure to the exception tracker
 * from the application settings.
 */
package app.errors.handling

import app.core2.BaseApplication
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExceptionLoggingHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

	override fun handleException(
		context: CoroutineContext,
		exception: Throwable,
	) {

		(exception as? Exception)?.apply {

			// Only Exception subclasses are tracked; other Throwables are ignored.
			BaseApplication.instance.getSettings().exceptionTracker.trackException(this)
		}
	}
}
