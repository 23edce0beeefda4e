/*
 * A thread-level crash handler. Exceptions thrown off the main thread are sent to the exception
 * tracker, and that thread then ends without further handling. Any other crash, or one the tracker
 * fails to report, goes to the fallback handler, and then to the default handler if the fallback
 * is null or throws.
 */
package app.crash.handler

import android.os.Looper
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

class UncaughtExceptionTracker(
  private val exceptionTracker: ExceptionTracker,
  private val defaultHandler: Thread.UncaughtExceptionHandler?,
  private val fallbackHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

  private val mainThreadName = Looper.getMainLooper().thread.name

  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    var logged = false
    try {
      // Threads are matched by name. Errors and main-thread crashes are never absorbed here.
      if (throwable is Exception && mainThreadName != thread.name) {
        logged =
          try {
            exceptionTracker.trackException(throwable)
            true
          } catch (throwable: Throwable) {
            false
          }
        if (logged) {
          // Neither the fallback nor the default handler sees a crash once it has been tracked.
          return
        }
      }

      if (fallbackHandler != null) {
        try {
          fallbackHandler.uncaughtException(thread, throwable)
          return
        } catch (e: Throwable) {
          // Fall through to the default handler
        }
      }
      defaultHandler?.uncaughtException(thread, throwable)
    } catch (e: Throwable) {
      defaultHandler?.uncaughtException(thread, throwable)
    }
  }
}
