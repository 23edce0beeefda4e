/*
 * Holds one shared DefaultLoggingExceptionHandler. It is created once at class initialization and
 * is keyed by CoroutineExceptionHandler.Key.
 */
package coroutines;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class DefaultExceptionHandlerHolder {
    public static final DefaultLoggingExceptionHandler loggingHandler;
    static {
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        loggingHandler = new DefaultLoggingExceptionHandler(key);
    }
}
