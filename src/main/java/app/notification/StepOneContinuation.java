/*
 * Continuation for NotificationChannelManager.clearChannels. On resumption it stores the value in
 * result, sets the sign bit of label, and calls clearChannels again with itself.
 */
package app.notification;

import coroutines.BaseContinuation;

public final class StepOneContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final NotificationChannelManager owner;

    public StepOneContinuation(NotificationChannelManager notificationChannelManager, BaseContinuation continuation) {
        super(continuation);
        this.owner = notificationChannelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.clearChannels(this);
    }
}
