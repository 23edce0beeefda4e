/*
 * Routes each exception either to tracking plus an error dialog or to a crash path.
 * uncaughtException walks the cause chain looking for one of the app's exceptions. If it finds one
 * that is not an UnexpectedException, that exception goes through handleException, as
 * handleThrowable's do. Otherwise the handler logs it, marks a crash in shared preferences, tracks
 * it as fatal and passes it to the handler saved by setDefaultExceptionHandler.
 * didExceptionHappenOnLastAppLoad reads and clears the crash flag on its first call and answers
 * from memory after that.
 */
package com.ixnerex.commons.exception;

import android.content.SharedPreferences;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;

/**
 * Logs handled exceptions to the crash trackers (through the analytics sender) with tags, shows
 * the app's exceptions as error dialogs and passes any other uncaught exception on to the
 * platform's handler, after remembering that the app crashed.
 */
public class DefaultExceptionHandler implements ExceptionHandler {

    private static final Logger LOGGER = LoggerUtils.getLogger(DefaultExceptionHandler.class);

    /**
     * Parameter key under which an exception carries its extra tag list; addTags reads the value
     * as a List<String>.
     */
    private static final String TAGS = "tags";
    /**
     * Preferences file and key of the crash flag, written by markCrash and read-and-cleared by
     * didExceptionHappenOnLastAppLoad.
     */
    private static final String PREFERENCES = "exceptionHandler";
    private static final String CRASHED = "crashed";

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Null until the first query; after that it holds the previous run's flag, because the stored
     * flag is cleared on that first read.
     */
    private Boolean exceptionOnLastAppLoad;

    /**
     * @return whether the exception carries any of the codes (older or newer ErrorCodes)
     */
    public static Boolean matchAnyErrorCode(Throwable throwable, Object... errorCodes) {
        // Example: an exception made with an older code X holds an adapter as getErrorCode() and X
        // as getOldErrorCode(), so passing X matches through the second comparison. A newer code
        // matches the first comparison directly. Null entries are skipped, and any throwable that
        // is not an ErrorCodeException gives false.
        if (throwable instanceof ErrorCodeException) {
            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
            Object errorCode = errorCodeException.getErrorCode();
            Object oldErrorCode = throwable instanceof com.ixnerex.commons.exception.ErrorCodeException
                    ? ((com.ixnerex.commons.exception.ErrorCodeException) throwable).getOldErrorCode() : null;
            for (Object each : errorCodes) {
                if (each != null && (each.equals(errorCode) || each.equals(oldErrorCode))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void markAsNotGoBackOnError(AbstractException abstractException) {
        DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
    }

    public static void setMessageOnConnectionTimeout(AbstractException abstractException, int messageResId) {
        DialogErrorDisplayer.setMessageOnConnectionTimeout(abstractException, messageResId);
    }

    /**
     * Adds the tags kept on the exception (if it is one of the app's) to the given list.
     */
    public static void addTags(Throwable throwable, List<String> tags) {
        if (throwable instanceof AbstractException) {
            List<String> exceptionTags = ((AbstractException) throwable).getParameter(TAGS);
            // An exception without the tags parameter adds nothing to the list.
            if (exceptionTags != null) {
                tags.addAll(exceptionTags);
            }
        }
    }

    @Override
    public void setDefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        // Handlers that are ExceptionHandlers are ignored and the handler saved earlier stays in
        // place; uncaughtException delegates to whatever is kept here.
        if (!(defaultExceptionHandler instanceof ExceptionHandler)) {
            this.defaultExceptionHandler = defaultExceptionHandler;
        }
    }

    public Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
        return defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // An app exception wrapped as the cause of another throwable is still found and shown as a
        // non-fatal dialog. UnexpectedException, or a chain with no app exception, takes the crash
        // path.
        AbstractException abstractException = findAbstractException(throwable);
        if (abstractException != null && !(abstractException instanceof UnexpectedException)) {
            handleException(abstractException);
        } else {
            LOGGER.error("Uncaught exception", throwable);
            // commit writes the flag synchronously, before the saved handler runs and possibly
            // ends the process.
            markCrash();
            AbstractApplication.get().getAnalyticsSender().trackFatalException(throwable, getThrowableTags(throwable, AbstractException.CRITICAL_PRIORITY));
            // When no outside handler was saved, the crash is only logged and tracked.
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private AbstractException findAbstractException(Throwable throwable) {
        Throwable each = throwable;
        while (each != null) {
            if (each instanceof AbstractException) {
                return (AbstractException) each;
            }
            // Stops when a throwable is its own cause; otherwise the loop would never end.
            each = each.getCause() != each ? each.getCause() : null;
        }
        return null;
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        // Anything that is not one of the app's exceptions is wrapped in UnexpectedException, so
        // it gets the same tracking and dialog.
        AbstractException abstractException = throwable instanceof AbstractException ? (AbstractException) throwable
                : new UnexpectedException(throwable);
        handleException(abstractException);
    }

    protected void handleException(AbstractException abstractException) {
        // Connection failures and exceptions marked not trackable are shown to the user but not
        // sent to the trackers.
        if (abstractException.isTrackable() && !(abstractException instanceof ConnectionException)) {
            logHandledException(abstractException.getThrowableToLog());
        }
        createErrorDisplayer().displayError(abstractException);
    }

    protected DialogErrorDisplayer createErrorDisplayer() {
        return new DialogErrorDisplayer();
    }

    @Override
    public void logHandledException(Throwable throwable) {
        // Throwables that are not the app's exceptions get NORMAL_PRIORITY, which adds the tag
        // priority_2.
        int priority = throwable instanceof AbstractException ? ((AbstractException) throwable).getPriorityLevel()
                : AbstractException.NORMAL_PRIORITY;
        LOGGER.error(throwable.getMessage(), throwable);
        AbstractApplication.get().getAnalyticsSender().trackHandledException(throwable, getThrowableTags(throwable, priority));
    }

    @Override
    public void logHandledException(String errorMessage, Throwable throwable) {
        logHandledException(new UnexpectedException(errorMessage, throwable));
    }

    @Override
    public void logHandledException(String errorMessage) {
        logHandledException(new UnexpectedException(errorMessage));
    }

    @Override
    public void logWarningException(String errorMessage, Throwable throwable) {
        UnexpectedException exception = new UnexpectedException(errorMessage, throwable);
        // Warnings are tagged priority_3.
        exception.setPriorityLevel(AbstractException.LOW_PRIORITY);
        logHandledException(exception);
    }

    @Override
    public void logWarningException(String errorMessage) {
        logWarningException(errorMessage, null);
    }

    /**
     * @return the tags the crash trackers get with the throwable
     */
    protected List<String> getThrowableTags(Throwable throwable, Integer priorityLevel) {
        // Example: default tags [a], priority 1 and exception tags [b] give [a, priority_1, b].
        List<String> tags = Lists.newArrayList();
        List<String> defaultTags = getDefaultThrowableTags();
        if (defaultTags != null) {
            tags.addAll(defaultTags);
        }
        if (priorityLevel != null) {
            tags.add("priority_" + priorityLevel);
        }
        addTags(throwable, tags);
        return tags;
    }

    /**
     * Override to add app-wide tags; null adds none.
     */
    protected List<String> getDefaultThrowableTags() {
        return null;
    }

    private void markCrash() {
        SharedPreferencesUtils.getEditor(PREFERENCES).putBoolean(CRASHED, true).commit();
    }

    @Override
    public Boolean didExceptionHappenOnLastAppLoad() {
        if (exceptionOnLastAppLoad == null) {
            SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences(PREFERENCES);
            exceptionOnLastAppLoad = preferences.getBoolean(CRASHED, false);
            // apply writes the cleared flag in the background, while the cached field keeps the
            // answer the same for the rest of the run.
            preferences.edit().putBoolean(CRASHED, false).apply();
        }
        return exceptionOnLastAppLoad;
    }
}
