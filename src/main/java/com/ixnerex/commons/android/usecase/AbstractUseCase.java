/*
 * Tracks one run of the use case through the status values NOT_INVOKED, IN_PROGRESS and one of the
 * two FINISHED values. run() moves it through them and tells every registered listener at the
 * start and at the end. The notified flag records whether an outcome has reached a listener, so
 * notifyToListener() can replay a missed success or failure once to a listener that registers
 * late. The status, the failure and the flag are volatile so that threads other than the worker
 * see their current values. Listeners are not serialized; they are re-created empty on first use
 * after deserialization.
 */
package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A piece of work that runs off the UI thread (see UseCaseHelper) and tells its listeners when it
 * starts, when it finishes and when it fails. It keeps its state, so a screen that comes back can
 * learn the outcome it missed: a finished use case not yet notified is notified on register.
 */
public abstract class AbstractUseCase implements Runnable, Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerUtils.getLogger(AbstractUseCase.class);

    public enum UseCaseStatus {
        NOT_INVOKED, IN_PROGRESS, FINISHED_SUCCESSFUL, FINISHED_FAILED
    }

    /**
     * Transient, so it is null after deserialization, which is why every access goes through
     * getListeners(). Copy-on-write lets listeners be added or removed while run() iterates, since
     * the loops walk a snapshot.
     */
    private transient List<DefaultUseCaseListener> listeners = new CopyOnWriteArrayList<>();
    private volatile UseCaseStatus useCaseStatus = UseCaseStatus.NOT_INVOKED;
    private volatile AbstractException abstractException;
    /**
     * Set as soon as any listener is told the outcome. It is cleared by a new run or by reset().
     */
    private volatile boolean notified = false;
    /**
     * Milliseconds spent in doExecute() alone. It is set after both success and failure.
     */
    private long executionTime = 0;

    /**
     * The work of the use case. Runs off the UI thread.
     */
    protected abstract void doExecute();

    @Override
    public final void run() {
        LOGGER.debug("Executing " + getClass().getSimpleName());
        // Status is set before the start callbacks. A listener registering during doExecute() then
        // gets a start replay from notifyToListener(). The flag and failure left from a previous
        // run are also cleared here.
        markAsInProgress();
        for (DefaultUseCaseListener each : getListeners()) {
            notifyUseCaseStart(each);
        }
        long start = System.currentTimeMillis();
        try {
            doExecute();
            executionTime = System.currentTimeMillis() - start;
            markAsSuccessful();
            for (DefaultUseCaseListener each : getListeners()) {
                notifyFinishedUseCase(each);
            }
        } catch (RuntimeException e) {
            executionTime = System.currentTimeMillis() - start;
            AbstractException exception = wrapException(e);
            markAsFailed(exception);
            LoggerUtils.logHandledException(LOGGER, exception);
            for (DefaultUseCaseListener each : getListeners()) {
                notifyFailedUseCase(exception, each);
            }
        }
    }

    /**
     * An AbstractException passes through unchanged. Any other exception, such as an
     * IllegalStateException, is wrapped in an UnexpectedException.
     */
    protected AbstractException wrapException(RuntimeException e) {
        if (e instanceof AbstractException) {
            return (AbstractException) e;
        }
        return new UnexpectedException(e);
    }

    protected void notifyUseCaseStart(DefaultUseCaseListener listener) {
        listener.onStartUseCase();
    }

    /**
     * The flag is set before the callback. A listener that throws, as AndroidUseCaseListener does
     * on failure, still counts as notified.
     */
    protected void notifyFinishedUseCase(DefaultUseCaseListener listener) {
        markAsNotified();
        listener.onFinishUseCase();
    }

    protected void notifyFailedUseCase(AbstractException e, DefaultUseCaseListener listener) {
        markAsNotified();
        listener.onFinishFailedUseCase(e);
    }

    /**
     * Tells a listener that comes (back) late what it missed: the start of a use case in
     * progress, or the outcome of a finished one not yet notified.
     */
    public void notifyToListener(DefaultUseCaseListener listener) {
        // While running, only the start is replayed, and the real outcome arrives when run() ends.
        // A NOT_INVOKED use case replays nothing. An outcome already delivered to some listener is
        // not repeated.
        if (isInProgress()) {
            notifyUseCaseStart(listener);
        } else if (!isNotified()) {
            if (isFinishSuccessful()) {
                notifyFinishedUseCase(listener);
            } else if (isFinishFailed()) {
                notifyFailedUseCase(abstractException, listener);
            }
        }
    }

    public void addListener(DefaultUseCaseListener listener) {
        // Duplicates are skipped by equals(), so a screen re-registering on every resume gets one
        // callback per event.
        if (!getListeners().contains(listener)) {
            getListeners().add(listener);
        }
    }

    public void removeListener(DefaultUseCaseListener listener) {
        getListeners().remove(listener);
    }

    protected List<DefaultUseCaseListener> getListeners() {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        return listeners;
    }

    /**
     * Unlike markAsInProgress(), this keeps listeners and executionTime.
     */
    public void reset() {
        useCaseStatus = UseCaseStatus.NOT_INVOKED;
        abstractException = null;
        notified = false;
    }

    public void markAsInProgress() {
        notified = false;
        abstractException = null;
        useCaseStatus = UseCaseStatus.IN_PROGRESS;
    }

    protected void markAsSuccessful() {
        useCaseStatus = UseCaseStatus.FINISHED_SUCCESSFUL;
    }

    protected void markAsFailed(AbstractException exception) {
        abstractException = exception;
        useCaseStatus = UseCaseStatus.FINISHED_FAILED;
    }

    /**
     * Only the status changes; the stored failure and the notified flag stay as they were.
     */
    public void markAsNotInvoked() {
        useCaseStatus = UseCaseStatus.NOT_INVOKED;
    }

    public void markAsNotified() {
        notified = true;
    }

    public void markAsNotNotified() {
        notified = false;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isNotInvoked() {
        return useCaseStatus == UseCaseStatus.NOT_INVOKED;
    }

    public boolean isInProgress() {
        return useCaseStatus == UseCaseStatus.IN_PROGRESS;
    }

    public boolean isFinishSuccessful() {
        return useCaseStatus == UseCaseStatus.FINISHED_SUCCESSFUL;
    }

    public boolean isFinishFailed() {
        return useCaseStatus == UseCaseStatus.FINISHED_FAILED;
    }

    public boolean isFinish() {
        return isFinishSuccessful() || isFinishFailed();
    }

    public UseCaseStatus getUseCaseStatus() {
        return useCaseStatus;
    }

    public AbstractException getAbstractException() {
        return abstractException;
    }

    /**
     * @return how long the last run took, in milliseconds
     */
    public long getExecutionTime() {
        return executionTime;
    }
}
