package com.ixnerex.commons.exception;

/**
 * The app's exception handler: the default uncaught exception handler of every thread, and where
 * handled exceptions and warnings are logged (to the crash trackers) and errors shown.
 */
public interface ExceptionHandler extends Thread.UncaughtExceptionHandler {

    void setDefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler);

    /**
     * Logs the throwable if it is worth tracking and shows it to the user as an error.
     */
    void handleThrowable(Throwable throwable);

    void logHandledException(Throwable throwable);

    void logHandledException(String errorMessage, Throwable throwable);

    void logHandledException(String errorMessage);

    void logWarningException(String errorMessage, Throwable throwable);

    void logWarningException(String errorMessage);

    /**
     * @return whether the previous run of the app ended in a crash
     */
    Boolean didExceptionHappenOnLastAppLoad();
}
