/*
 * Wraps one context object whose type the constructor fixes and records in mode. Each method casts
 * context, and sometimes this to PlayerImpl, to the type it needs, so it works only on an instance
 * built for the matching mode and otherwise throws ClassCastException. The playback methods read
 * the current timeline and window from PlayerImpl and pick a target window, treating repeat-one as
 * repeat-off. Every seek goes through the abstract seekInternal. Other method groups cover a weak
 * listener set, a capped queue, a string list drained by flush, navigation intents and
 * PlayerComponents accessors.
 */
package app.core

import android.content.Context
import android.content.Intent

import annotations.Annotated
import annotations.Annotations

import app.callbacks.PlayerImpl
import app.fragment.FragmentInfo
import app.support.AudioSource
import app.support.Callbacks
import app.support.Dispatcher
import app.support.PlayerComponents
import app.support.PlayerEvents
import app.support.PlayerTimeline
import app.support.VideoSource

import asserts.Assert

import bundles.BundleRecord
import bundles.BundleValue

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity
import com.google.crypto.tink.shaded.protobuf.d0_2

import controls.PlayerControls

import home3.HomeIntentFactory

import hooks.CallbackRegistration

import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.WeakHashMap
import java.util.function.Consumer

import listeners.PlayerListener
import listeners.TrackMetadata

import markers.Marker

import media.HostState
import media.Window

import playback.Playable

import queue.QueueItem

import storage.files.Adapter
import storage.files.AdapterProvider
import storage.files.AdapterSpec
import storage.files.DefaultAdapter
import storage.files.FileStore

import tracking.Analytics

import types.KotlinType

import util.LongArraySearch

abstract class BasePlayerController : PlayerListener, HostState, Playable, Annotated, PlayerEvents, PlayerControls, AdapterProvider {

    /** Selects which role [context] plays for this instance. */
    @JvmField
    val mode: Int

    /**
     * Holds a different object per mode: a Context for mode 1, PlayerComponents for 8, Annotations
     * for 7, KotlinType for 9, or the container the mode-only constructor creates; it is never
     * reassigned.
     */
    @JvmField
    val context: Any?

    constructor(context: Any?, mode: Int) {
        // Stores the pair without checks, so the caller must choose a mode that matches the object
        // passed.
        this.mode = mode
        this.context = context
    }

    constructor(context: Context) {
        mode = 1
        this.context = context
    }

    /**
     * Mode 8 backs getAudioSource, getVideoSource, getContext, getAnalytics, getCallbacks,
     * getDispatcher, getPlayerTimeline and release.
     */
    constructor(components: PlayerComponents?) {
        mode = 8
        Assert.checkNotNull(components)
        this.context = components
    }

    constructor(annotations: Annotations) {
        mode = 7
        this.context = annotations
    }

    constructor(receiverType: KotlinType) {
        mode = 9
        this.context = receiverType
    }

    /**
     * Builds the container from mode alone. Mode 3 gets a WeakHashMap-backed set for the listener
     * methods and mode 4 a Window reused by the timeline queries. Mode 10 gets a deque sized for
     * the 20-item cap in addToQueue. Any other mode gets an ArrayList used by addItem, flush,
     * getValues, isStatic and toString.
     */
    constructor(mode: Int) {
        this.mode = mode
        context = when (mode) {
            // Listeners are held weakly, so a listener with no other strong reference can leave
            // the set without being removed.
            3 -> Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
            4 -> Window()
            10 -> ArrayDeque<QueueItem>(20)
            else -> ArrayList<Any>()
        }
    }

    /**
     * Requires context to be a FileStore or null; the adapter is a DefaultAdapter over it with the
     * fixed argument 2.
     */
    override fun createAdapter(adapterSpec: AdapterSpec?): Adapter {
        return DefaultAdapter(context as FileStore?, 2)
    }

    /**
     * Returns the list itself rather than a copy, so callers see items added later through
     * addItem.
     */
    override fun getValues(): List<*>? {
        return context as List<*>?
    }

    /**
     * Passes every string collected by addItem to handleFlush as an array snapshot; the list
     * itself is not cleared here.
     */
    override fun flush() {
        handleFlush((context as ArrayList<String>).toTypedArray())
    }

    override fun onCallbackRegistered(invokable: CallbackRegistration?) {
    }

    /**
     * Locks on this, the same monitor forEachListener holds while copying, so an add cannot
     * interleave with a snapshot.
     */
    @Synchronized
    fun addListener(listener: Any?) {
        (context as MutableSet<Any?>).add(listener)
    }

    /**
     * Copies the set under the lock and calls consumer outside it, so a consumer may add listeners
     * without disturbing the loop. Each copied listener also stays strongly reachable for the
     * whole pass. A null entry makes requireNonNull throw NullPointerException during the copy.
     */
    fun forEachListener(consumer: Consumer<Any>) {
        val listeners: Set<Any?> = synchronized(this) {
            val current = context as Set<Any?>
            val copy = HashSet<Any?>(current.size)
            for (listener in current) {
                Objects.requireNonNull(listener)
                copy.add(listener)
            }
            Collections.unmodifiableSet(copy)
        }
        for (listener in listeners) {
            if (listener != null) {
                consumer.accept(listener)
            }
        }
    }

    /**
     * Requires a mode-1 Context. MODAL yields an explicit intent for GenericFragmentActivity, and
     * the other three types go through HomeIntentFactory with selectionState. Every result is
     * limited to this app's package and carries fragmentInfo under the FRAGMENT_INFO extra.
     */
    fun createNavigationIntent(
        fragmentInfo: FragmentInfo?,
        navigationType: NavigationType,
        selectionState: String?
    ): Intent {

        val context = this.context as Context

        // The when is an exhaustive expression over NavigationType, so a new enum constant will
        // not compile until it gets a branch.
        val intent = when (navigationType) {
            NavigationType.PUSH -> HomeIntentFactory.createIntent(context, selectionState, navigationType)

            NavigationType.PUSH_FROM_ROOT -> HomeIntentFactory.createIntent(context, selectionState, navigationType)

            NavigationType.MODAL -> Intent(context, GenericFragmentActivity::class.java)

            NavigationType.DISPLAY_AS_ROOT -> HomeIntentFactory.createIntent(context, selectionState, navigationType)
        }
        intent.setPackage(context.packageName)
        intent.putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", fragmentInfo)
        return intent
    }

    /**
     * Needs this to be a PlayerImpl and context a mode-4 Window. An empty timeline returns the
     * sentinel -9223372036854775807. Otherwise the current window's durationUs is converted with
     * LongArraySearch.toMillis, so the result is the window length.
     */
    fun getContentPosition(): Long {
        val player = this as PlayerImpl
        val timeline = player.currentTimeline
        if (timeline.isEmpty) {
            return -9223372036854775807L
        }
        return LongArraySearch.toMillis(timeline.getWindow(player.currentWindowIndex, context as Window, 0L).durationUs)
    }

    /**
     * Only calls updateState; no seek is issued.
     */
    fun stopIfIdle() {
        (this as PlayerImpl).updateState()
    }

    fun isTrackSelected(trackIndex: Int): Boolean {
        val player = this as PlayerImpl
        player.updateState()
        return player.trackSelection.selection.values.get(trackIndex)
    }

    override fun addItem(item: Any?) {
        if (item is String) {
            (context as ArrayList<String>).add(item)
        }
    }

    /**
     * All three window queries return false on an empty timeline without calling getWindow.
     * Otherwise they pass the shared mode-4 Window to getWindow for the current index.
     */
    fun isCurrentWindowDynamic(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.currentTimeline
        return !timeline.isEmpty && timeline.getWindow(player.currentWindowIndex, context as Window, 0L).isDynamic
    }

    fun isCurrentWindowSeekable(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.currentTimeline
        return !timeline.isEmpty && timeline.getWindow(player.currentWindowIndex, context as Window, 0L).isSeekable
    }

    fun isCurrentWindowLive(): Boolean {
        val player = this as PlayerImpl
        val timeline = player.currentTimeline
        return !timeline.isEmpty && timeline.getWindow(player.currentWindowIndex, context as Window, 0L).isLive()
    }

    fun getExtraInfo(): Map<*, *> {
        return Collections.emptyMap<Any, Any>()
    }

    /**
     * Requires mode 10; once 20 items are queued, further items are dropped rather than evicting
     * old ones.
     */
    fun addToQueue(item: QueueItem?) {
        val queue = context as ArrayDeque<QueueItem?>
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    /**
     * Empty timeline or an ad in progress only refreshes state. If a next window exists, the
     * target is recomputed the same way and sought at the sentinel position, with
     * isRepeatingCurrentItem true only when it equals the current window. With no next window, a
     * live and dynamic window is re-sought in place; anything else only refreshes state.
     */
    fun seekToNext() {
        val player = this as PlayerImpl
        if (player.currentTimeline.isEmpty || player.isPlayingAd) {
            stopIfIdle()
            return
        }
        val timeline = player.currentTimeline
        val nextWindowIndex: Int
        if (timeline.isEmpty) {
            nextWindowIndex = -1
        } else {
            val currentWindowIndex = player.currentWindowIndex
            player.updateState()
            val repeatMode = player.repeatMode
            // Repeat-one behaves like repeat-off when stepping to another window
            val stepRepeatMode = if (repeatMode == 1) 0 else repeatMode
            player.updateState()
            // For example, repeatMode 1 on window 2 asks the timeline for the next index as if
            // repeat were off.
            nextWindowIndex = timeline.getNextWindowIndex(currentWindowIndex, stepRepeatMode, player.shuffleModeEnabled)
        }
        val hasNextWindow = nextWindowIndex != -1
        if (hasNextWindow) {
            val currentTimeline = player.currentTimeline
            val targetWindowIndex: Int
            if (currentTimeline.isEmpty) {
                targetWindowIndex = -1
            } else {
                val currentWindowIndex = player.currentWindowIndex
                player.updateState()
                val repeatMode = player.repeatMode
                val stepRepeatMode = if (repeatMode == 1) 0 else repeatMode
                player.updateState()
                targetWindowIndex = currentTimeline.getNextWindowIndex(currentWindowIndex, stepRepeatMode, player.shuffleModeEnabled)
            }
            if (targetWindowIndex == -1) {
                stopIfIdle()
                return
            }
            if (targetWindowIndex == player.currentWindowIndex) {
                seekInternal(player.currentWindowIndex, -9223372036854775807L, true)
                return
            }
            seekInternal(targetWindowIndex, -9223372036854775807L, false)
            return
        }
        // With no next window, only a live, dynamic window gets a seek, and it stays on the
        // current index.
        if (isCurrentWindowLive() && isCurrentWindowDynamic()) {
            seekInternal(player.currentWindowIndex, -9223372036854775807L, false)
            return
        }
        stopIfIdle()
    }

    /**
     * Clamps currentPosition + offsetMs to [0, duration] and seeks within
     * player.currentWindowIndex; the upper clamp is skipped when duration equals the sentinel. For
     * example, 9000 + 5000 with duration 10000 seeks to 10000, and 5000 - 8000 seeks to 0.
     */
    fun seekBy(windowIndex: Int, offsetMs: Long) {
        val player = this as PlayerImpl
        var positionMs = player.currentPosition + offsetMs
        val durationMs = player.duration
        if (durationMs != -9223372036854775807L) {
            positionMs = positionMs.coerceAtMost(durationMs)
        }
        positionMs = positionMs.coerceAtLeast(0L)
        seekInternal(player.currentWindowIndex, positionMs, false)
    }

    /**
     * Empty timeline or an ad only refreshes state. A live window that is not seekable moves to
     * the previous window if one exists, else only refreshes state. Otherwise it moves back only
     * when the position is at most maxSeekToPreviousPosition, and in every other case restarts the
     * current window at 0.
     */
    fun seekToPrevious() {
        val player = this as PlayerImpl
        if (player.currentTimeline.isEmpty || player.isPlayingAd) {
            stopIfIdle()
            return
        }
        val timeline = player.currentTimeline
        val previousWindowIndex: Int
        if (timeline.isEmpty) {
            previousWindowIndex = -1
        } else {
            val currentWindowIndex = player.currentWindowIndex
            player.updateState()
            val repeatMode = player.repeatMode
            // Repeat-one behaves like repeat-off when stepping to another window
            val stepRepeatMode = if (repeatMode == 1) 0 else repeatMode
            player.updateState()
            previousWindowIndex = timeline.getPreviousWindowIndex(currentWindowIndex, stepRepeatMode, player.shuffleModeEnabled)
        }
        val hasPreviousWindow = previousWindowIndex != -1
        if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
            if (hasPreviousWindow) {
                val currentTimeline = player.currentTimeline
                val targetWindowIndex: Int
                if (currentTimeline.isEmpty) {
                    targetWindowIndex = -1
                } else {
                    val currentWindowIndex = player.currentWindowIndex
                    player.updateState()
                    val repeatMode = player.repeatMode
                    val stepRepeatMode = if (repeatMode == 1) 0 else repeatMode
                    player.updateState()
                    targetWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, stepRepeatMode, player.shuffleModeEnabled)
                }
                if (targetWindowIndex == -1) {
                    stopIfIdle()
                    return
                }
                if (targetWindowIndex == player.currentWindowIndex) {
                    seekInternal(player.currentWindowIndex, -9223372036854775807L, true)
                    return
                }
                seekInternal(targetWindowIndex, -9223372036854775807L, false)
                return
            }
            stopIfIdle()
            return
        }
        if (hasPreviousWindow) {
            val positionMs = player.currentPosition
            player.updateState()
            // For example, with maxSeekToPreviousPosition 3000, position 2000 goes to the previous
            // window while 5000 restarts the current one at 0.
            if (positionMs <= player.maxSeekToPreviousPosition) {
                val currentTimeline = player.currentTimeline
                val targetWindowIndex: Int
                if (currentTimeline.isEmpty) {
                    targetWindowIndex = -1
                } else {
                    val currentWindowIndex = player.currentWindowIndex
                    player.updateState()
                    val repeatMode = player.repeatMode
                    val stepRepeatMode = if (repeatMode == 1) 0 else repeatMode
                    player.updateState()
                    targetWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, stepRepeatMode, player.shuffleModeEnabled)
                }
                if (targetWindowIndex == -1) {
                    stopIfIdle()
                    return
                }
                if (targetWindowIndex == player.currentWindowIndex) {
                    seekInternal(player.currentWindowIndex, -9223372036854775807L, true)
                    return
                }
                seekInternal(targetWindowIndex, -9223372036854775807L, false)
                return
            }
        }
        seekInternal(player.currentWindowIndex, 0L, false)
    }

    /**
     * Every seek in this class ends here; positionMs is a clamped millisecond value, 0, or the
     * sentinel -9223372036854775807.
     */
    abstract fun seekInternal(windowIndex: Int, positionMs: Long, isRepeatingCurrentItem: Boolean)

    /**
     * Mode-8 accessors each cast context to PlayerComponents; the audio and video sources are
     * passed to requireRegistered before being returned.
     */
    fun getAudioSource(): AudioSource {
        val audioSource = (context as PlayerComponents).audioSource
        PlayerComponents.requireRegistered(audioSource)
        return audioSource
    }

    fun getVideoSource(): VideoSource {
        val videoSource = (context as PlayerComponents).videoSource
        PlayerComponents.requireRegistered(videoSource)
        return videoSource
    }

    override fun getContext(): Context {
        return (context as PlayerComponents).context
    }

    override fun getAnalytics(): Analytics {
        return (context as PlayerComponents).analytics
    }

    override fun getCallbacks(): Callbacks {
        return (context as PlayerComponents).callbacks
    }

    /**
     * The dispatcher and timeline go through requireInitialized instead of requireRegistered.
     */
    override fun getDispatcher(): Dispatcher {
        val dispatcher = (context as PlayerComponents).dispatcher
        PlayerComponents.requireInitialized(dispatcher)
        return dispatcher
    }

    override fun getPlayerTimeline(): PlayerTimeline {
        val playerTimeline = (context as PlayerComponents).playerTimeline
        PlayerComponents.requireInitialized(playerTimeline)
        return playerTimeline
    }

    /**
     * Runs the same requireInitialized check as getPlayerTimeline before releasing the timeline.
     */
    fun release() {
        val playerTimeline = (context as PlayerComponents).playerTimeline
        PlayerComponents.requireInitialized(playerTimeline)
        playerTimeline.release()
    }

    override fun getAnnotations(): Annotations {
        return context as Annotations
    }

    override fun getType(): KotlinType {
        return context as KotlinType
    }

    /**
     * An empty list, or one element that is a constant Marker, counts as static. A single
     * non-Marker element throws ClassCastException, and two or more elements return false.
     */
    override fun isStatic(): Boolean {
        val list = context as List<*>
        return list.isEmpty() || list.size == 1 && (list[0] as Marker).isConstant()
    }

    /**
     * Mode 5 prints values=[...] from the list, or an empty string when the list is empty; every
     * other mode uses the default Object text.
     */
    override fun toString(): String {
        when (mode) {
            5 -> {
                val sb = StringBuilder()
                val list = context as List<*>
                if (!list.isEmpty()) {
                    sb.append("values=")
                    sb.append(Arrays.toString(list.toTypedArray()))
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    override fun onBundleRead(
        record: BundleRecord?,
        value: BundleValue?
    ) {

    }

    override fun findTrackMetadata(record: BundleRecord?): TrackMetadata? {
        return null
    }

    abstract fun create(input: com.google.crypto.tink.shaded.protobuf.a_2): com.google.crypto.tink.shaded.protobuf.a_2

    @Throws(d0_2::class)
    abstract fun parse(input: com.google.crypto.tink.shaded.protobuf.h_2): com.google.crypto.tink.shaded.protobuf.a_2

    @Throws(GeneralSecurityException::class)
    abstract fun validate(input: com.google.crypto.tink.shaded.protobuf.a_2)

    /**
     * Receives the array flush builds from the strings collected by addItem.
     */
    abstract fun handleFlush(values: Array<String>)
}
