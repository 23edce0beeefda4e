/*
 * A coroutine exception handler that reports uncaught Exception subclasses to the application's
 * exception tracker.
 */
package app.account.viewmodel

import kotlin.coroutines.CoroutineContext
import app.core2.BaseApplication

class TrackingExceptionHandler(key: CoroutineContext.Key<*>) :
  kotlin.coroutines.AbstractCoroutineContextElement(key),
  kotlinx.coroutines.CoroutineExceptionHandler {

  override fun handleException(context: CoroutineContext, throwable: Throwable) {
    // Other Throwables, such as Errors, are neither reported nor rethrown here.
    if (throwable is java.lang.Exception) {
      BaseApplication.instance.getSettings().exceptionTracker.trackException(throwable)
    }
  }
}
