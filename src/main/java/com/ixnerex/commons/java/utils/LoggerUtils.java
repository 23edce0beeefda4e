/*
 * Wraps the SLF4J logger lookup and adds reporting: the error and warning helpers always log
 * locally and, once setExceptionLogger has installed a reporter, also pass a Throwable to it.
 */
package com.ixnerex.commons.java.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loggers, and the reporting of handled exceptions to the exception logger the application sets.
 */
public class LoggerUtils {

    public interface ExceptionLogger {
        void logHandledException(Throwable throwable);
    }

    /**
     * Static and shared by all callers; while it is null, nothing is reported beyond the log.
     */
    private static ExceptionLogger exceptionLogger;

    public static Logger getLogger(Object object) {
        // Uses the runtime class, so a subclass instance gets a logger under the subclass's name.
        return getLogger(object.getClass());
    }

    public static Logger getLogger(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz);
    }

    public static void setExceptionLogger(ExceptionLogger logger) {
        exceptionLogger = logger;
    }

    public static void logHandledException(Logger logger, Throwable throwable) {
        logger.error(throwable.getMessage(), throwable);
        if (exceptionLogger != null) {
            exceptionLogger.logHandledException(throwable);
        }
    }

    public static void logWarningException(Logger logger, String message) {
        logWarningException(logger, message, null);
    }

    public static void logWarningException(Logger logger, String message, Throwable cause) {
        logger.warn(message, cause);
        if (exceptionLogger != null) {
            // Warnings are wrapped so the reporter always receives a Throwable carrying the
            // message, even when cause is null.
            exceptionLogger.logHandledException(new WarningException(message, cause));
        }
    }

    /**
     * What a warning is reported as.
     */
    public static class WarningException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public WarningException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
