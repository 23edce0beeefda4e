package app.account.viewmodel

import kotlin.coroutines.CoroutineContext
import tracking.ExceptionTrackerHolder

class TrackingExceptionHandler(key: CoroutineContext.Key<*>) :
  kotlin.coroutines.AbstractCoroutineContextElement(key),
  kotlinx.coroutines.CoroutineExceptionHandler {

  override fun handleException(context: CoroutineContext, throwable: Throwable) {
    if (throwable is java.lang.Exception) {
      // Only Exception subclasses are tracked; Errors and other Throwables reaching this handler
      // go unreported.
      ExceptionTrackerHolder.tracker.trackException(throwable)
    }
  }
}
