/*
 * Continuation for NotificationChannelManager.reloadChannels. On resumption it stores the value in
 * result, sets the sign bit of label, and calls reloadChannels with false and itself. The iterator
 * field carries an Iterator across the suspension.
 */
package app.notification;

import java.util.Iterator;

import coroutines.BaseContinuation;

public final class StepThreeContinuation extends BaseContinuation {
    public Iterator iterator;
    public Object result;
    public int label;
    public final NotificationChannelManager owner;

    public StepThreeContinuation(NotificationChannelManager notificationChannelManager, BaseContinuation continuation) {
        super(continuation);
        this.owner = notificationChannelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.reloadChannels(false, this);
    }
}
