/*
 * Holds one shared SecondaryLoggingExceptionHandler. It is built once when the class initializes
 * and uses CoroutineExceptionHandler.Key as its context key.
 */
package coroutines;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class SecondaryExceptionHandlerHolder {
    public static final SecondaryLoggingExceptionHandler loggingHandler;
    static {
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        loggingHandler = new SecondaryLoggingExceptionHandler(key);
    }
}
