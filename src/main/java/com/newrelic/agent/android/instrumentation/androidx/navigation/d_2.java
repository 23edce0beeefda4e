/*
 * Runnable that defers one of several unrelated actions, chosen by the kind field a, each fed the
 * int b and the payload c. The constructors fix the kind: the NavigationTarget one sets 0, the
 * EventHost one sets 4 and ignores its boolean, and the general one takes the kind directly. run()
 * casts the payload to the type its kind expects, so a payload that does not match its kind fails
 * with ClassCastException only when the task runs, not when it is built.
 */
package com.newrelic.agent.android.instrumentation.androidx.navigation;

import app.dispatch.TaskDispatcher;

import android.content.Context;
import android.os.Looper;

import com.useinsider.insider.Insider;
import com.useinsider.insider.k2;
import com.useinsider.insider.m3_2;
import com.useinsider.insider.q_2;
import com.useinsider.insider.s2_2;
import com.useinsider.insider.t1_2;

import app.view.ReelsCollector;

import app.util.Assertions;
import app.util.HandlerHolder;
import app.util.LongArraySearch;

import java.util.function.IntConsumer;

import app.navigation.NavigationTarget;

import app.callbacks.CallbackOwner;
import app.callbacks.EventHost;
import app.callbacks.IndexCallback;
import app.callbacks.IndexedEntry;

import app.support2.DispatchWrapper;

import app.events.EventAction;
import app.events.EventDispatcher;

import app.log.EventLog;

public final class d_2 implements Runnable {

    public final Object c;
    public final int b;
    public final int a;

    public d_2(int value, NavigationTarget target) {
        this.a = 0;
        this.b = value;
        this.c = target;
    }

    public d_2(Object payload, int value, int kind) {
        this.a = kind;
        this.c = payload;
        this.b = value;
    }

    public d_2(EventHost host, int value, boolean flag) {
        this.a = 4;
        this.c = host;
        this.b = value;
    }

    @Override
    public final void run() {
        int kind = this.a;
        int value = this.b;
        Object payload = this.c;
        switch (kind) {
            case 0:
                NavigationController.c(value, (NavigationTarget) payload);
                break;
            case 1:
                q_2 queue = (q_2) payload;
                Context context = queue.c;
                try {
                    // While the "InsiderQueue" preferences hold any entry, value is logged as the
                    // retry count, s2_2.n0 is called and queue.p gets value + 1; for example,
                    // attempt 2 schedules 3. An empty store logs completion instead, and any
                    // exception is reported rather than thrown.
                    if (t1_2.c(context, "InsiderQueue").getAll().keySet().size() > 0) {
                        m3_2.L(k2.retriedQueuedRequests, 4, value);
                        s2_2.n0(context);
                        queue.p(value + 1);
                    } else {
                        m3_2.L(k2.finishedRetriedRequests, 4);
                    }
                } catch (Exception ex) {
                    Insider.Instance.putException(ex);
                }
                break;
            case 2:
                ((ReelsCollector) payload).focusChangeListener.onAudioFocusChange(value);
                break;
            case 3:
                ((IntConsumer) payload).accept(value);
                break;
            case 4:
                EventHost listener = (EventHost) payload;
                EventDispatcher eventsListener = listener.events;
                // value must be a valid index into listener.slots, and that slot's entry must be
                // an IndexedEntry, or this line throws before event 1033 is dispatched.
                int index = ((IndexedEntry) listener.slots[value].entry).index;
                eventsListener.dispatch(eventsListener.createContext(), 1033,
                        new EventAction(0));
                break;
            case 5:
                CallbackOwner owner = (CallbackOwner) ((DispatchWrapper) payload).secondary;
                int level = LongArraySearch.level;
                androidx.recyclerview.widget.b_2 dispatchQueue = owner.target.queue;

                IndexCallback function = new IndexCallback(value, 2);
                Looper currentLooper = Looper.myLooper();
                Object handlerHolder = dispatchQueue.c;
                // The calling thread's Looper is compared with the Looper of the queue's handler
                // and checked before the counter a is incremented, the TaskDispatcher is queued
                // and A is called with value.
                Assertions.checkState(currentLooper == ((HandlerHolder) handlerHolder).handler.getLooper());
                ++(dispatchQueue.a);
                dispatchQueue.u(new TaskDispatcher(25, dispatchQueue, function));
                Integer current = (Integer) dispatchQueue.e;
                dispatchQueue.A(value);
                break;
            default:
                // Any kind other than 0 to 5 lands here; only the general constructor can produce
                // one, and the payload must then be an EventLog.
                EventLog eventLog = (EventLog) payload;
                eventLog.record(value);
                break;
        }
    }
}
