/*
 * Packs a small unit of work into a Runnable. The kind code picks a branch in run, which casts
 * target and argument to the types that branch expects and acts on them. A mismatched pair fails
 * with a ClassCastException only when run executes, not when the object is built. The branches
 * cover WebView script evaluation, listener and callback delivery, one-time value provision, list
 * updates, guarded event sending, thread-priority wrapping, future completion and dialog window
 * changes. Any kind outside 0 to 14 falls to the last branch.
 */
package tasks3

import android.app.Dialog
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.webkit.WebView
import actions.ActionListener
import app.action.PlatformInfo
import app.analytics3.AppEventType
import app.analytics3.EventLogging
import app.appevents.FacebookHolder
import app.callbacks.ListenerOwner
import app.crash2.CrashShieldTracker
import app.dispatch3.LifecycleState
import app.dispatch3.ListHolder
import app.events.EventHolder
import app.executors.Completer
import app.executors.PriorityConfig
import app.fonts.FontHolder
import app.listeners.CollectorEvent
import app.listeners.InternalListener
import app.listeners.Listener
import app.listeners.ValueEvent
import app.providers.Callback
import app.providers.ValueHolder
import app.refs.ViewHolderRef
import app.results.ResultHolder
import app.scripts.ScriptRunner
import app.source.ShellHolder
import app.source.SourceKey
import app.status.StatusHolder
import app.status.TimeHolder
import app.values.ResultValue
import webkit.bridge.WebViewValueCallback
import app.webview2.WebViewCallback
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.scriptjs.ScriptJsWlDespegarCommand
import com.useinsider.insider.s_2
import java.io.Serializable
import java.util.concurrent.Callable

// Runs one of several small tasks, selected by kind.
internal class ActionRunnable(private val kind: Int, private val target: Any, private val argument: Any?) : Runnable {

    /**
     * Takes the argument first and the target second, then forwards them in primary-constructor
     * order, so both constructors end up in the same fields.
     */
    constructor(argument: String, target: Serializable, kind: Int) : this(kind, target, argument)

    override fun run() {
        when (kind) {
            0 -> ScriptJsWlDespegarCommand.evaluateScript(target as ScriptJsWlDespegarCommand, argument as String)
            1 -> (target as ActionListener).accept(argument)
            2 -> {
                val callback = target as ShellHolder
                val holder = argument as StatusHolder
                // The holder is kept only when nothing is pending. Otherwise a TimeHolder carrying
                // a fixed constant replaces it.
                callback.trackedState = if (callback.pending == null) holder else TimeHolder(-9223372036854775807L)
                callback.lastValue = holder.value()
                // Loading is true only when the callback is disabled and the holder reports that
                // same constant value.
                callback.loading = !callback.enabled && holder.value() == -9223372036854775807L
                callback.mode = if (callback.loading) 7 else 1
                // An active callback pushes the new value straight to its container, while an
                // inactive one refreshes itself instead.
                if (callback.active) {
                    callback.container.update(callback.lastValue, holder, callback.loading)
                } else {
                    callback.refresh()
                }
            }
            3 -> (target as FontHolder).setTypeface(argument as Typeface)
            4 -> {
                val lifecycleState = target as LifecycleState
                val holder = argument as ValueHolder
                // The state is checked by identity against EMPTY, so a second call throws before
                // the callback is touched.
                if (lifecycleState.state !== LifecycleState.EMPTY)
                    throw IllegalStateException("provide() can be called only once.")
                val callback: Callback?
                synchronized(lifecycleState) {
                    callback = lifecycleState.callback
                    lifecycleState.callback = null
                    lifecycleState.state = holder
                }
                // The callback runs outside the lock. If none was registered, the !! throws a
                // NullPointerException after the state is already set.
                callback!!.invoke(holder)
            }
            5 -> {
                val userListHolder = target as ListHolder
                val holder = argument as ValueHolder
                synchronized(userListHolder) {
                    // While the list is null, the holder itself is queued in pending. Once the
                    // list exists, the holder's value is added to it directly.
                    if (userListHolder.list == null) {
                        userListHolder.pending.add(holder)
                    } else {
                        userListHolder.list!!.add(holder.get())
                    }

                }
            }
            6 -> {
                val applicationId = argument as String
                val eventData = target as EventHolder
                // The outer check skips everything while EventLogging is tracked, and the inner
                // check skips the send while FacebookHolder is tracked. Each level reports its own
                // throwable against its own class, so a failed send never escapes run.
                if (!CrashShieldTracker.isTracked(EventLogging::class.java)) {
                    try {
                        val event = listOf(eventData)
                        if (!CrashShieldTracker.isTracked(FacebookHolder::class.java)) {
                            try {
                                val eventType = AppEventType.CUSTOM_APP_EVENTS
                                FacebookHolder.send(eventType, applicationId, event)
                            } catch (th: Throwable) {
                                CrashShieldTracker.reportCrash(FacebookHolder::class.java, th)
                            }
                        }
                    } catch (th2: Throwable) {
                        CrashShieldTracker.reportCrash(EventLogging::class.java, th2)
                    }
                }
            }
            7 -> {
                val priorityConfig = target as PriorityConfig
                val runnable = argument as Runnable
                // The priority and the optional StrictMode policy are applied to the thread that
                // is executing run, before the wrapped runnable starts, so both are in effect
                // while it runs.
                Process.setThreadPriority(priorityConfig.priority)
                val policy = priorityConfig.policy
                if (policy != null)
                    StrictMode.setThreadPolicy(policy)
                runnable.run()
            }
            8 -> {
                val callable = target as Callable<*>
                // The call's result or Exception is delivered to the completer. An Error is not
                // caught and propagates out of run.
                val completer = (argument as ResultHolder).future as Completer<Any?>
                try {
                    completer.set(callable.call())
                } catch (exception: Exception) {
                    completer.setException(exception)
                }
            }
            9 -> {
                val dialog = target as Dialog
                val view = argument as View
                // The window may be null, in which case both flag changes are skipped but the view
                // is still invalidated to redraw.
                val window = dialog.window
                window?.setFlags(40, 40)
                window?.clearFlags(2)
                view.invalidate()
            }
            10 -> {
                val buttonText = target as String
                val script = argument as String
                // The runner is passed an empty float array.
                ScriptRunner.run(script, buttonText, floatArrayOf())
            }
            11 -> {
                val dispatcher = target as s_2
                val value = argument as ResultValue
                (dispatcher.c as ListenerOwner).listener.dispatch(value)
            }
            12 -> {
                val viewHolder = target as ViewHolderRef
                val holder = argument as ResultValue
                val internalListener = viewHolder.callbacks as InternalListener
                // Touches PlatformInfo so that its static state is initialized.
                PlatformInfo.level
                val host = internalListener.host
                // The value is stored on the host before the event is sent, so listeners reading
                // the host see the new value.
                host.currentValue = holder
                host.listeners.sendEvent(25, ValueEvent(holder))
            }
            13 -> {
                val viewHolder = target as ViewHolderRef
                val listener = argument as Listener
                // Acquiring the lock makes the listener's latest writes visible.
                synchronized(listener) {}
                val internalListener = viewHolder.callbacks as InternalListener
                // Touches PlatformInfo so that its static state is initialized.
                PlatformInfo.level
                val collector = internalListener.host.collector
                // The event time comes from the collector's current state, cast to SourceKey, and
                // the same time is passed both to sendEvent and to the event object.
                val eventTime = collector.eventTimeFor(collector.state.current as SourceKey)
                collector.sendEvent(eventTime, 1020, CollectorEvent(eventTime, listener, 7))
            }
            14 -> {
                val webView = target as WebView
                val evaluationScript = argument as StringBuilder
                // The builder is turned into the script text, and the builder itself is also
                // handed to the result callback.
                webView.evaluateJavascript(evaluationScript.toString(), WebViewCallback(evaluationScript, 1))
            }
            else -> {
                // Any kind not listed above, including negative ones, expects a WebView target and
                // a String script.
                val webView = target as WebView
                val evaluationScript = argument as String
                webView.evaluateJavascript(evaluationScript, WebViewValueCallback(10))
            }
        }
    }
}
