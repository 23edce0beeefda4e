/*
 * Routes calls from many unrelated callback interfaces to one stored target object, and the
 * constructor's kind value picks the branch wherever one interface method serves several uses.
 * Each override casts target to the type its branch expects. An instance therefore works only
 * through methods whose branch fits the target it was built with, and a mismatch fails with a cast
 * exception at call time. The two final fields are set once in the constructor and are the only
 * state the methods share.
 */
package app.adapters

import analytics.MessageMetrics
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import appcore.AppInstance
import auth.SignInResult
import binding.StatusBarBinding
import callbacks.StoreFunction
import captions.CaptionReader
import collections.CollectionUtils
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver
import com.ixnerex.whitelabel.auth.ui.onetap.GoogleOneTapLoginManager
import com.ixnerex.whitelabel.auth.util.statusbar.StatusBarStyler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.reflect.e0_2
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import com.newrelic.agent.android.sessionReplay.internal.RootViewsSpy
import com.newrelic.agent.android.sessionReplay.internal.WindowManagerSpy
import components.ComponentFactory
import components.Qualified
import container.ComponentContainer
import content.PlatformContentBuilder
import display.MessageLimit
import display.MessageLimiter
import display.MessageSchedulers
import display.MessageStore
import extractor.SampleOutput
import extractor.SeiConsumer
import extractor.SeiReaderUtil
import extractor.StreamMetadata
import functions.ObjectFunction
import inapp.MessageController
import info.InfoConsumer
import info.InfoController
import inputcontent.InputContentImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.tasks.a
import launcher.ResultHandler
import listeners.ListenerEvent
import media.MediaUtil
import media.ParsableBytes
import media.TimeConverter
import messages.MessageCache
import messages.TriggeredMessage
import messaging.MetricsBuilder
import messaging.PendingCompletion
import messaging.TopicsSubscriber
import metrics.ClientMetrics
import persistence.CursorHandler
import persistence.EventStore
import persistence.EventStoreApi
import persistence.MetricsStore
import persistence.TransactionHandler
import platform.InfoSource
import player.PlayerEvent
import player.PlayerListener
import player.PlayerState
import reactive.ValueConsumer
import result.ResultCallback
import result.ResultData
import shared.SharedHolder
import snapshot.SnapshotRegistry
import state.ValueHolder
import sync.CriticalSection
import time.MessageClock
import transport.UploadContext
import upload.PendingUploader
import viewcore.ContentBuilder
import viewcore.ContentBuilderImpl
import viewcore.InsetsListener
import viewcore.ViewContent
import viewcore.WindowInsetsHolder
import widget.ContentEditText
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture

/**
 * Implements many callback interfaces at once and dispatches each call to [target];
 * [kind] selects which behavior applies where one interface serves several uses.
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(target: Any?, kind: Int) :
    CriticalSection,
    OnSuccessListener<Any?>,
    InsetsListener,
    ObjectFunction,
    WindowManagerSpy.SwapFunction,
    ResultCallback,
    ComponentFactory,
    Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    SeiConsumer,
    ValueConsumer,
    ListenerEvent,
    TimeConverter {

    /**
     * Branch selector read by the multi-use methods. Methods without a when ignore it, and a value
     * not listed in a when falls to that method's else branch.
     */
    @JvmField
    val kind: Int = kind

    /**
     * The object every branch casts and delegates to. Its expected type depends on both the method
     * called and kind.
     */
    @JvmField
    val target: Any? = target

    /**
     * For kind 5 the status bar styler computes the result. Any other kind treats target as a
     * binding: its status bar view is resized to the top inset height, the view's top padding is
     * set to the same amount, and insets are returned unchanged.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        when (kind) {
            5 -> return StatusBarStyler.applyStatusBarInsets(target as StatusBarStyler, view, insets)
            else -> {
                val binding = target as StatusBarBinding
                // This one value drives both the bar height and the view's top padding, so the two
                // stay equal. For example, a top inset of 63 gives a 63-pixel bar and 63 pixels of
                // top padding.
                val top = insets.impl.getInsets(1).top
                val statusBarView = binding.statusBarView as View
                val layoutParams = statusBarView.layoutParams
                (layoutParams as FrameLayout.LayoutParams).height = top
                // Editing the layout params alone does not remeasure the view, so requestLayout is
                // needed for the new height to take effect.
                statusBarView.requestLayout()
                // Left, right and bottom padding are kept and only the top is replaced, so
                // repeated inset passes set the padding rather than adding to it.
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                return insets
            }
        }
    }

    /**
     * Kind 8 invokes the function stored in a ValueHolder with the result. Kind 16 forwards a
     * nullable Boolean to the location permission observer. Any other kind hands the result to a
     * ResultHandler.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            8 -> {
                ((target as ValueHolder).value as (Any?) -> Any?).invoke(result)
            }

            16 -> LocationPermissionLifecycleObserver.onPermissionResult(
                target as LocationPermissionLifecycleObserver,
                result as Boolean?,
            )

            else -> {
                (target as ResultHandler).invoke(result as ResultData?)
            }
        }
    }

    /**
     * Ignores kind. When the controller has no display, the triggered message is dropped.
     * Otherwise the message is shown with a new MessageCallbacks built from the controller's
     * dependencies plus this message and trigger.
     */
    override fun accept(value: Any?) {
        val controller = target as MessageController
        val triggered = value as TriggeredMessage?
        val display = controller.display
        if (display != null) {
            // A null value arriving while a display is present throws NullPointerException here.
            val message = triggered!!.message
            val dependencies = controller.dependencies
            val trigger = triggered.trigger
            display.displayMessage(
                message,
                MessageCallbacks(
                    dependencies.store as MessageStore,
                    dependencies.clock as MessageClock,
                    dependencies.schedulers as MessageSchedulers,
                    dependencies.limiter as MessageLimiter,
                    dependencies.cache as MessageCache,
                    dependencies.limit as MessageLimit,
                    dependencies.metrics as MessageMetrics,
                    message,
                    trigger,
                ),
            )
        }
    }

    override fun apply(input: Any?): Any? {
        return (target as e0_2).b(input as Type?)
    }

    /**
     * Kind 21 reads the payload as SEI messages into a SharedHolder's outputs. Any other kind
     * reads it as caption data into a CaptionReader's outputs. Both use the same timestamp in
     * microseconds.
     */
    override fun consume(timeUs: Long, data: ParsableBytes) {
        when (kind) {
            21 -> SeiReaderUtil.consumeSeiMessage(
                timeUs,
                data,
                (target as SharedHolder).outputs as Array<SampleOutput>,
            )

            else -> SeiReaderUtil.consumeCaptionData(
                timeUs,
                data,
                (target as CaptionReader).outputs as Array<SampleOutput>,
            )
        }
    }

    /**
     * Ignores kind and removes target, which must be a two-argument function, from the shared
     * observer collection. Holding the lock makes the read, minus and reassignment one step, so a
     * concurrent change to the collection is not overwritten.
     */
    fun dispose() {
        val observer = target as Function2<*, *, *>
        synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.observers = CollectionUtils.minus(SnapshotRegistry.observers as Iterable<*>, observer)
        }
    }

    /**
     * Wraps content committed by an input method into a ClipData, builds a payload carrying the
     * link URI and extras, and returns true only when performReceiveContent on the ContentEditText
     * returns null.
     */
    fun onCommitContent(info: androidx.lifecycle.r0, flags: Int, opts: Bundle?): Boolean {
        val editText = target as ContentEditText
        var extras = opts
        val sdk = Build.VERSION.SDK_INT
        // Only on API 25 and above with that flag bit set is permission requested first. If the
        // request throws, a warning is logged and the content is rejected with false.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (info.b as InputContentImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (info.b as InputContentImpl).getInfo() as Parcelable?
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = info.b as InputContentImpl
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentBuilder
        // API 31 and above use the platform builder. Older versions set the compat builder's
        // fields directly, with the same clip and source value as the platform path.
        if (sdk >= 31) {
            builder = PlatformContentBuilder(clip, 2)
        } else {
            val compatBuilder = ContentBuilderImpl()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        return ViewContent.performReceiveContent(editText, builder.build()) == null
    }

    /**
     * Converts a time in microseconds to a sample index: multiply by sampleRate, divide by one
     * million, then clamp to the range 0 to totalSamples - 1. For example, 2,500,000 at 44100
     * gives 110250, which is clamped to 99999 if totalSamples is 100000. Multiplying before
     * dividing keeps the fractional-second part that dividing first would lose.
     */
    override fun convert(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return MediaUtil.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Kind 0 reads the dropped-event table into client metrics. Kind 1 runs a transaction handler
     * with an age cutoff and returns its count. Kind 2 empties the dropped-event table and stores
     * the upload time. Any other kind reschedules every pending upload context. Only kinds 0 and 1
     * return a value.
     */
    override fun execute(): Any? {
        val target = this.target
        when (kind) {
            0 -> {
                val store = (target as MetricsStore) as EventStore
                val defaultCount = ClientMetrics.defaultCount
                val builder = MetricsBuilder()
                // The builder starts with empty entries and namespace and with no time window or
                // storage before it is handed to the cursor handler.
                builder.timeWindow = null
                builder.entries = ArrayList<Any?>()
                builder.storage = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                // The transaction is marked successful only if tryWithCursor returns without
                // throwing. The finally block always ends it, so an exception leaves it
                // uncommitted.
                database.beginTransaction()
                try {
                    val metrics = EventStore.tryWithCursor(
                        SQLiteInstrumentation.rawQuery(
                            database,
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        CursorHandler(store, map, builder, 2),
                    ) as ClientMetrics?
                    database.setTransactionSuccessful()
                    return metrics
                } finally {
                    database.endTransaction()
                }
            }

            1 -> {
                val store = (target as EventStoreApi) as EventStore
                // The cutoff is the current clock time minus the cleanup age. For example, a time
                // of 1,000,000 with an age of 600,000 gives 400,000.
                val age = store.clock.getTime() - store.config.cleanupAge
                // The cast assumes the handler yields an Int; any other type throws
                // ClassCastException.
                val deleted = store.inTransaction(TransactionHandler(store, 0, age)) as Int
                return deleted
            }

            2 -> {
                val store = ((target as MessageCallbacks).eventStore as MetricsStore) as EventStore
                val database = store.getDatabase()
                // The delete and the timestamp update share one transaction, so either both apply
                // or neither does.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime(),
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                val uploader = target as PendingUploader
                // The pending contexts are read inside the store's transaction. Scheduling happens
                // afterwards, with one call per context and the same fixed arguments each time.
                val contexts = ((uploader.eventStore as EventStoreApi) as EventStore)
                    .inTransaction(StoreFunction(7)) as Iterable<UploadContext>
                for (context in contexts) {
                    (uploader.scheduler as SharedHolder).schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Kind 9 builds an InfoController from the container's Context, the app instance key, the set
     * of unqualified InfoConsumer providers, an InfoSource provider and the executor registered
     * under target's qualifier. Kind 18 and any other kind defer to the in-app messaging
     * registrars.
     */
    override fun create(container: ComponentContainer): Any? {
        when (kind) {
            9 -> {
                val qualified = target as Qualified
                return InfoController(
                    container.get(Context::class.java) as Context,
                    (container.get(AppInstance::class.java) as AppInstance).getKey(),
                    container.setOfProvider(Qualified.unqualified(InfoConsumer::class.java)),
                    container.getProvider(InfoSource::class.java),
                    container.getQualified(qualified) as Executor,
                )
            }

            18 -> return FirebaseInAppMessagingRegistrar.a(target as FirebaseInAppMessagingRegistrar, container)
            else -> return FirebaseInAppMessagingDisplayRegistrar.a(
                target as FirebaseInAppMessagingDisplayRegistrar,
                container,
            )
        }
    }

    /**
     * Kind 28 reports target to the listener as a state change; any other kind reports it as an
     * event.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            28 -> {
                val state = target as PlayerState
                (listener as PlayerListener).onStateChanged(state)
            }

            else -> {
                val event = target as PlayerEvent
                (listener as PlayerListener).onEventReceived(event)
            }
        }
    }

    /**
     * Kind 12 completes the pending task source with null, and kind 13 cancels the scheduled
     * future without interrupting it if it is running. Both of these ignore the task; other kinds
     * pass the task on together with the deferred.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            12 -> {
                (target as PendingCompletion).taskSource.trySetResult(null)
            }

            13 -> {
                (target as ScheduledFuture<*>).cancel(false)
            }

            else -> a(target as CompletableDeferred<Any?>, task)
        }
    }

    /**
     * Kind 4 passes the sign-in result and the activity to the one-tap manager. Other kinds start
     * topic sync on the subscriber, but only when messaging.e.s() returns true.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> GoogleOneTapLoginManager.onBeginSignInSuccess(target as Activity, result as SignInResult?)
            else -> {
                val messaging = target as FirebaseMessaging
                val subscriber = result as TopicsSubscriber?
                if (messaging.e.s()) {
                    // A null result reaching this line throws NullPointerException.
                    subscriber!!.startSync()
                }
            }
        }
    }

    override fun swap(list: ArrayList<View>): ArrayList<View> {
        return RootViewsSpy.a(target as RootViewsSpy, list)
    }

    /**
     * Converts a registration response Bundle into a string or an IOException, checking keys in a
     * fixed order: registration_id, then unregistered, then error. A missing Bundle, or one with
     * none of these keys, throws SERVICE_NOT_AVAILABLE. An error value of RST becomes
     * INSTANCE_ID_RESET, and any other error value is thrown as its own message.
     */
    override fun then(task: Task<Any?>): Any? {
        // getResult rethrows an IOException from a failed task directly; other failures surface as
        // the task library's runtime wrapper exception.
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val registrationId = result.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        // The new Throwable only attaches a stack trace to the warning and is never thrown.
        LogInstrumentation.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }
}
