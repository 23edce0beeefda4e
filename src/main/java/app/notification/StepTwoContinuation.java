/*
 * Continuation for NotificationChannelManager.saveChannel. On resumption it stores the value in
 * result, sets the sign bit of label, and calls saveChannel with a null channel and itself.
 */
package app.notification;

import coroutines.BaseContinuation;

public final class StepTwoContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final NotificationChannelManager owner;

    public StepTwoContinuation(NotificationChannelManager notificationChannelManager, BaseContinuation continuation) {
        super(continuation);
        this.owner = notificationChannelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.saveChannel(null, this);
    }
}
