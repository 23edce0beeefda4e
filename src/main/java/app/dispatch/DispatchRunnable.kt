/*
 * Runs one of many unrelated deferred actions, chosen by an integer code fixed when the runnable
 * is built, against a single payload object. Each branch of run casts the payload to the type it
 * expects and then releases a surface, delivers results to listeners, moves lifecycle state,
 * persists a queue, resets a bandwidth estimate, replays a hover event, diffs semantics text,
 * flushes events or updates playback. The runnable keeps no state of its own beyond those two
 * values, so any locking or once-only behaviour comes from the payload's own fields and monitors.
 * Most branches assume the main thread or the caller's executor, since run itself does no thread
 * switching.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.q_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.ui.PlayerView
import app.adapters.CallbackAdapter
import app.animation.ResultTask
import app.bandwidth.NetworkTypeListener
import app.callbacks.PlaybackReceiver
import app.collections.CollectionUtils
import app.contracts.Subscribable
import app.core.EventQueue
import app.core.FlushReason
import app.core.Preconditions
import app.crash2.CrashShieldTracker
import app.dialogs.ContentDialogFragment
import app.dispatch2.LinkResolver
import app.dispatch2.NodeSnapshot
import app.dispatch2.NodeWithBounds
import app.dispatch2.SemanticsChecker
import app.dispatch3.SemanticsCaptureManager
import app.logging.Logger
import app.media.DeviceInfo
import app.media.NetworkChangeNotifier
import app.messaging.IntentProcessor
import app.messaging.ServiceIntentTask
import app.platform.CallbackBinding
import app.platform.FeatureStateUpdater
import app.platform.StatusMapper
import app.richtext.StyledText
import app.scroll.AutoScroller
import app.semantics.SemanticsProperties
import app.tasks.SubscribableTask
import app.text.CountryCodes
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeBottomSheetFragment
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.commons.webkit.customEvent.FavoriteJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.OpenAppTimesJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.NativeLoaderHandlerImpl
import com.ixnerex.whitelabel.commons.webkit.recovery.recreateSelfInPlace
import com.newrelic.agent.android.harvest.HarvestTimer
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import flow.ReelsRepository
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Locale
import minime.ActionProvider
import settings.SettingsHost
import settings.ViewUpdater

/**
 * The payload must be the exact type that the branch for taskType casts to; a mismatched pair
 * fails with ClassCastException only when run is called, not at construction.
 */
class DispatchRunnable(val payload: Any, val taskType: Int) : Runnable {

    /**
     * Pairs the intent with code 15, so running it hands the intent straight to
     * IntentProcessor.process; the owner argument is not kept.
     */
    constructor(owner: IntentProcessor, packageBroadcast: Intent) : this(packageBroadcast, 15)

    /**
     * Any taskType from 0 to 28 selects its own branch, and every other value, negative ones
     * included, falls to the final else branch.
     */
    override fun run() {
        when (this.taskType) {
            0 -> {
                val host = this.payload as SurfaceHost
                val surface = host.surface
                // Every listener's player has its video output cleared before the surface is
                // released, so no player still holds the surface when it goes away.
                if (surface != null) {
                    val it = host.listeners.iterator()
                    while (it.hasNext()) {
                        it.next().player.setVideoOutput(null)
                    }
                }
                val surfaceTexture = host.surfaceTexture
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Both fields are nulled after release, so running this again finds nothing to
                // release and only sets them to null again.
                host.surfaceTexture = null
                host.surface = null
            }
            1 -> {
                val rt = this.payload as ResultTask
                val lottieResult = rt.result
                // A null result means nothing is delivered at all; a non-null value goes to the
                // success listeners, and otherwise the exception goes to the failure listeners.
                if (lottieResult != null) {
                    val v = lottieResult.value
                    if (v != null) {
                        synchronized(rt) {
                            // The listener list is copied while the task's lock is held, so
                            // callbacks iterate over a snapshot instead of the live list.
                            val it = ArrayList(rt.successListeners).iterator()
                            while (it.hasNext()) {
                                it.next().onResult(v)
                            }
                        }
                    } else {
                        val throwable = lottieResult.exception
                        synchronized(rt) {
                            val collection = ArrayList(rt.failureListeners)
                            // With no failure listener the exception is not lost silently but
                            // logged as a warning together with the throwable.
                            if (collection.isEmpty()) {
                                val msg = "Lottie encountered an error but no failure listener was added:"
                                Logger.warning(msg, throwable)
                            } else {
                                val it = collection.iterator()
                                while (it.hasNext()) {
                                    it.next().onResult(throwable)
                                }
                            }
                        }
                    }
                }
            }
            2 -> (this.payload as ComponentActivity).invalidateMenu()
            3 -> {
                val aVar = this.payload as androidx.activity.n_2
                // The stored runnable runs at most once: it is cleared right after running, so a
                // later run of this branch finds null and does nothing.
                val runnable = aVar.b
                if (runnable != null) {
                    runnable.run()
                    aVar.b = null
                }
            }
            4 -> q_2.a(this.payload as q_2)
            5 -> {
                val lifecycleOwner = this.payload as ProcessLifecycleOwner
                val registry = lifecycleOwner.f
                // The ON_PAUSE check runs first because it may set c, which the ON_STOP check
                // below then reads within the same run.
                if (lifecycleOwner.b == 0) {
                    lifecycleOwner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is dispatched only when a is 0 and c is already true, either from an
                // earlier run or from the check just above.
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    lifecycleOwner.d = true
                }
            }
            6 -> {
                // Subscribes to the source with a CallbackAdapter built on the same provider using
                // its code 3.
                val frameInfo = this.payload as ActionProvider
                ((frameInfo.source as Subscribable) as SubscribableTask).subscribe(CallbackAdapter(frameInfo, 3))
            }
            7 -> LoginHomeBottomSheetFragment.disableFacebookButton(this.payload as LoginHomeBottomSheetFragment)
            8 -> FavoriteJavascriptCommand.dispatchFavoriteEvent(this.payload as FavoriteJavascriptCommand)
            9 -> OpenAppTimesJavascriptCommand.incrementOpenAppTimes(this.payload as OpenAppTimesJavascriptCommand)
            10 -> NativeLoaderHandlerImpl.dismissLoader(this.payload as NativeLoaderHandlerImpl)
            11 -> HarvestTimer.a(this.payload as HarvestTimer)
            12 -> FeatureStateUpdater.applyPendingState(this.payload as FeatureStateUpdater)
            13 -> {
                val callbackBinding = this.payload as CallbackBinding
                // The handler is turned into a status through StatusMapper before the callback
                // receives it.
                val callback = callbackBinding.callback
                callback.onStatus(StatusMapper.map(callbackBinding.handler))
            }
            14 -> recreateSelfInPlace(this.payload as WebViewFragment)
            15 -> IntentProcessor.process(this.payload as Intent)
            16 -> {
                val reelsRepository = this.payload as ReelsRepository
                // The lock is taken on the deque itself, so no other code synchronized on it can
                // change the queue while it is being joined and saved.
                val deque = reelsRepository.queue as ArrayDeque<String>
                synchronized(deque) {
                    // Every item is followed by the separator, the last one included; for items
                    // "a" and "b" with separator "," the stored string is "a,b,", and an empty
                    // queue stores "".
                    val sb = StringBuilder()
                    val iterator = deque.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        sb.append(item)
                        sb.append(reelsRepository.separator as String)
                    }
                    // commit writes the preferences synchronously and its result is ignored here.
                    val value = sb.toString()
                    (reelsRepository.preferences as SharedPreferences).edit()
                        .putString(reelsRepository.key as String, value).commit()
                }
            }
            17 -> {
                val pair = this.payload as ServiceIntentTask
                // Besides the warning, the task source is completed with a null result so whatever
                // waits on it can go on.
                val intent = pair.intent
                val taskRef = pair.taskSource
                val action = intent.action
                val sb = StringBuilder()
                sb.append("Service took too long to process intent: ")
                sb.append(action)
                sb.append(" App may get closed.")
                LogInstrumentation.w("FirebaseMessaging", sb.toString())
                taskRef.trySetResult(null)
            }
            18 -> {
                val notifier = this.payload as NetworkChangeNotifier
                // With no listener left in the reference the branch does nothing.
                val listener = notifier.listenerRef.get() as NetworkTypeListener?
                if (listener != null) {
                    val state = notifier.monitor.currentNetworkType()
                    val estimator = listener.estimator
                    synchronized(estimator) {
                        // The estimate is reset only when no network type is known yet or resets
                        // on network change are allowed.
                        if (estimator.networkType == 0 || estimator.resetOnNetworkChange) {
                            // A reset also needs a changed network type or a still unknown
                            // country; for example a stored type of 0 and a new state of 5 passes
                            // both checks.
                            if (estimator.networkType != state || estimator.country == null) {
                                estimator.networkType = state
                                // For states 0, 1 and 8 only the new network type is stored; the
                                // country lookup and estimate reset below are skipped.
                                if (state != 1 && state != 0 && state != 8) {
                                    // The country is looked up once and then reused: the telephony
                                    // network country is tried first, and the default locale's
                                    // country is used when that is null or empty.
                                    if (estimator.country == null) {
                                        val context = estimator.context
                                        val sdkInt = DeviceInfo.sdkInt
                                        val telephonyManager =
                                            context?.getSystemService("phone") as TelephonyManager?
                                        val networkCountryIso = telephonyManager?.networkCountryIso
                                        estimator.country = if (!networkCountryIso.isNullOrEmpty()) {
                                            CountryCodes.normalize(networkCountryIso)
                                        } else {
                                            CountryCodes.normalize(Locale.getDefault().country)
                                        }
                                    }
                                    // The estimate restarts from a fixed starting value chosen for
                                    // the new network type.
                                    estimator.estimate = estimator.initialEstimateFor(state)
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    // The elapsed time reported is measured from the current
                                    // sample start only while transfers are active, and is 0
                                    // otherwise; the bytes and estimate passed along are the
                                    // values as they are now.
                                    estimator.notifySample(
                                        if (estimator.activeTransfers > 0) (elapsedRealtime - estimator.sampleStartMs).toInt() else 0,
                                        estimator.sampleBytes,
                                        estimator.estimate
                                    )
                                    // Sample timing, the byte counters and the percentile's
                                    // samples, order, index and weight all restart from zero so
                                    // later samples describe only the new network.
                                    estimator.sampleStartMs = elapsedRealtime
                                    estimator.sampleBytes = 0L
                                    estimator.totalBytes = 0L
                                    estimator.totalElapsedMs = 0L
                                    val percentile = estimator.percentile
                                    percentile.samples.clear()
                                    percentile.sortOrder = -1
                                    percentile.nextSampleIndex = 0
                                    percentile.totalWeight = 0
                                }
                            }
                        }
                    }
                }
            }
            19 -> {
                val resolver = this.payload as LinkResolver
                resolver.hoverExitPending = false
                // The pending flag is cleared before the check, and the stored event must be
                // present, since the non-null assertion throws when it is missing.
                val event = resolver.lastMotionEvent!!
                // Only a stored hover-exit event is dispatched; any other action means the event
                // was replaced, and the branch throws instead.
                if (event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                    resolver.dispatchMotionEvent(event)
                } else {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
            }
            20 -> {
                val checker = this.payload as SemanticsChecker
                // Measure and layout run before the semantics check so it compares against an
                // up-to-date tree; each trace section ends in finally even when its call throws.
                Trace.beginSection("measureAndLayout")
                try {
                    checker.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    checker.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // checkPending is cleared only after both steps finish, so an exception in either
                // leaves it set.
                checker.checkPending = false
            }
            21 -> {
                val manager = this.payload as SemanticsCaptureManager
                // When capture is disabled nothing is reported and nothing is reset, checkPending
                // included.
                val enabled = manager.isCaptureEnabled()
                val previousNodes = manager.previousNodes
                val view = manager.view
                if (enabled) {
                    view.measureAndLayout(true)
                    manager.reportAppeared(view.getSemanticsOwner().rootNode(), manager.previousRoot)
                    manager.reportDisappeared(view.getSemanticsOwner().rootNode(), manager.previousRoot)
                    // The first pass compares each current node's text against the snapshot from
                    // the previous run, before that snapshot is cleared below.
                    val currentNodes = manager.currentNodes()
                    val keys = currentNodes.keys
                    val metadata = currentNodes.metadata
                    // Walks the occupied slots of the map, eight metadata bytes per group.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                                // Full groups give 8 slots, and the group equal to lastGroup gives
                                // 7; for lastGroup 2, groups 0 and 1 scan 8 slots and group 2
                                // scans 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // A low byte under 128 marks the slot as holding an entry
                                    // whose key is read at group times 8 plus slot; the byte is
                                    // shifted off after each slot.
                                    if ((slots and 0xffL) < 128L) {
                                        val id = keys[(group shl 3) + slot]
                                        val oldNode = previousNodes.get(id) as NodeSnapshot?
                                        val newNode = currentNodes.get(id) as NodeWithBounds?
                                        val newInfo = newNode?.node
                                        // A key in the map without a node is treated as broken
                                        // state and throws instead of being skipped.
                                        if (newInfo == null) {
                                            Preconditions.throwIllegalState("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val newId = newInfo.id
                                        val config = newInfo.config
                                        val data = config.props
                                        // A node missing from the previous snapshot reports its
                                        // text for every text entry in its config, so a newly seen
                                        // node reports even empty text, as "null".
                                        if (oldNode == null) {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = SemanticsProperties.text
                                                if (key == textKey) {
                                                    val list = data[textKey] as List<*>?
                                                    manager.reportTextChanged(
                                                        newId,
                                                        (if (list != null) CollectionUtils.firstOrNull(list) as StyledText? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            // A node seen before reports only when the first
                                            // styled text of its text list differs from the one
                                            // stored in its old snapshot.
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = SemanticsProperties.text
                                                if (key == textKey) {
                                                    val oldList = oldNode.config.props[textKey] as List<*>?
                                                    val oldText = if (oldList != null) CollectionUtils.firstOrNull(oldList) as StyledText? else null
                                                    val newList = data[textKey] as List<*>?
                                                    val newText = if (newList != null) CollectionUtils.firstOrNull(newList) as StyledText? else null
                                                    // When the new text list is missing or empty the new
                                                    // text is null, and the report carries the string
                                                    // "null".
                                                    if (oldText != newText) {
                                                        manager.reportTextChanged(newId, newText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The old snapshots are dropped only after the diff above, then rebuilt from
                    // the current nodes so the next run compares against this one.
                    previousNodes.clear()
                    val nodesAfter = manager.currentNodes()
                    val keysAfter = nodesAfter.keys
                    val valuesAfter = nodesAfter.values
                    val metadataAfter = nodesAfter.metadata
                    val lastGroupAfter = metadataAfter.size - 2
                    if (lastGroupAfter >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadataAfter[group]
                            if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastGroupAfter).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val id = keysAfter[index]
                                        val nodeWithBounds = valuesAfter[index] as NodeWithBounds
                                        // Each snapshot pairs a node with the map returned by a
                                        // fresh currentNodes call.
                                        previousNodes.set(id, NodeSnapshot(nodeWithBounds.node, manager.currentNodes()))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroupAfter) {
                                break
                            }
                            group++
                        }
                    }
                    // The root snapshot is replaced last and checkPending is cleared, so the next
                    // run compares against this state.
                    manager.previousRoot = NodeSnapshot(view.getSemanticsOwner().rootNode(), manager.currentNodes())
                    manager.checkPending = false
                }
            }
            22 -> {
                val manager = this.payload as ViewUpdater
                manager.update(false)
            }
            23 -> (this.payload as SettingsHost).refresh()
            24 -> (this.payload as PlayerView).invalidate()
            25 -> (this.payload as AutoScroller).scrollStep()
            26 -> {
                val contentDialogFragment = this.payload as ContentDialogFragment
                contentDialogFragment.showPending()
            }
            27 -> {
                val reason = this.payload as FlushReason
                // The flush is skipped once CrashShieldTracker tracks EventQueue, and any
                // throwable from it is reported to the tracker instead of reaching the caller.
                if (!CrashShieldTracker.isTracked(EventQueue::class.java)) {
                    try {
                        EventQueue.flush(reason)
                    } catch (t: Throwable) {
                        CrashShieldTracker.reportCrash(EventQueue::class.java, t)
                    }
                }
            }
            28 -> {
                val registration = this.payload as ReceiverRegistration
                // The stored context and receiver are cast at run time, so a receiver that is not
                // a PlaybackReceiver fails with ClassCastException before unregistering.
                val context = registration.context as Context
                val callback = registration.receiver
                context.unregisterReceiver(callback as PlaybackReceiver)
            }
            else -> {
                // Playback is changed with code 3 and false only while the owner is still marked
                // registered; otherwise nothing happens.
                val payload = this.payload as PlaybackReceiver
                if (payload.owner.registered) {
                    payload.listener.player.updatePlayWhenReady(3, false)
                }
            }
        }
    }
}
