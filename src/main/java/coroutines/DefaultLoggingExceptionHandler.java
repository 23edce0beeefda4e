/*
 * Coroutine exception handler that passes every exception it receives to
 * TrackerLogger.trackException and ignores the context argument. The key given to the constructor
 * identifies it within a coroutine context.
 */
package coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import app.tracking.TrackerLogger;

public final class DefaultLoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        TrackerLogger.trackException(th);
    }

    public DefaultLoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
