/*
 * Packs many unrelated adapter roles into one class. The constructor used picks a `kind` and fills
 * `primary` and `secondary` with that role's objects. Each method casts those two slots to the
 * types its role expects, so a method called on a wrapper built for another role fails with a cast
 * error rather than doing nothing. Some roles keep shared mutable state across calls, such as the
 * grouped map behind `put`, `get`, `removeLast` and `toString`, or the class-id table behind
 * `idFor`, and those methods rely on the slot contents set up by the `Int` constructor. Other
 * roles only forward calls to a held object or a held function.
 */
package app.support2

import actions.ActionHandler
import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Surface
import appcore.AppInstance
import application.AppContext
import audio.LoudnessHelper
import binding.ServiceBinding
import boarding.BoardingPassAdapter
import app.database.migrations.BoardingPassRepository
import cache.BoundedCache
import cache.HexTable
import callbacks.LogoutCallback
import channel.AddressGroup
import channel.Attrs
import channel.ChannelState
import channel.StateInfo
import channel.SubchannelStateListener
import channelimpl.ContextChecks
import channelimpl.SubchannelImpl
import checks.StateChecks
import codec.CodecAdapter
import codec.FrameRenderedCallback
import collection.CompactMap
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.android.gms.auth.TokenData
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.c0_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.useinsider.insider.SessionPayloadJobService
import com.useinsider.insider.b3_2
import com.useinsider.insider.f2
import com.useinsider.insider.f3_2
import common.DecoderStats
import common.PlayLogger
import compat.CompatActivity
import crypto.SampleCryptoInfo
import digest.DigestHolder
import dispatch.BundleReceiver
import disposal.Cancellable
import engine.SourceFetchGenerator
import errors.ReviewErrorCodes
import factories.IndexedFactory
import gesture.Axis
import grouping.GroupEntry
import grouping.PooledKey
import handles.EmptyHandle
import handles.HandleSlot
import hooks.ErrorHooks
import id.Delegate
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import keys.CacheKey
import kotlin.reflect.KClass
import lazylist.ListLayoutInfo
import lazylist.ListScrollState
import lazylist.VisibleItem
import listeners.CompleteListener
import listing.ItemList
import loadbalance.RoundRobinBalancer
import model.LoadRequest
import modifier.ChainNode
import node.DelegateHolderNode
import node.NodeUtils
import node.PositionAwareNode
import node.TreeNode
import observers.CompletionObserver
import pooling.PoolFactory
import pools.ObjectPool
import prefs.PreferencesAccess
import requests.PendingRequest
import requests.RequestProcessor
import requests.RequestProcessorImpl
import results.ResultCallback
import review.PendingReview
import review.ReviewRequestTask
import review.ReviewResultReceiver
import review.ReviewService
import review.ReviewTicket
import app.dispatch3.DispatchRunnable
import saving.SaveScope
import saving.StateSaver
import sessions.EventSink
import shifu.ShifuWebLauncher
import snapping.SnapAnchor
import snapping.SnapOffsetProvider
import snapping.SnapThresholds
import sources.CompletionSource
import state.ValueScope
import text.Strings
import tokens.TokenParser
import tracking.TrackingAction
import util.SharedUtils
import vector.GrowableVector
import video.FrameRenderedListener
import web.WebIntents

/**
 * Multi-purpose adapter: [kind] selects the role, [primary] and [secondary] hold the wrapped objects.
 */
class DispatchWrapper(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : ActionHandler, SnapOffsetProvider, c0_2, f3_2, b3_2, SubchannelStateListener, StateSaver, BundleReceiver,
    CompletionObserver, CodecAdapter, com.bumptech.glide.load.data.d_2, Delegate {

    /** Same as the primary constructor, with the two held objects given in reverse order. */
    constructor(kind: Int, secondary: Any?, primary: Any?, reversed: Boolean) : this(kind, primary, secondary)

    /**
     * Both slots start null and the Boolean argument is ignored, so only methods that accept null
     * slots (such as `dispatchDisabled`) or `toString` can run on the result.
     */
    constructor(kind: Int, unused: Boolean) : this(kind, null, null)

    /**
     * Kind 17 keeps the sink in `secondary` and leaves `primary` null.
     */
    constructor(eventSink: EventSink) : this(17, null, eventSink)

    /**
     * Kind 18 serves the review flow: `requestReviewFlow` reads the service from `primary`, and
     * `launchReviewFlow` hands the main-looper Handler in `secondary` to its result receiver, so
     * results are delivered on the main thread.
     */
    constructor(reviewService: ReviewService) : this(18, reviewService, Handler(Looper.getMainLooper()))

    /**
     * Kind 0 feeds `resolveCountryIso`: the telephony service is its first two sources, and the
     * first configured locale is its last fallback.
     */
    constructor(context: AppContext) : this(
        0,
        context.getSystemService("phone") as TelephonyManager,
        context.resources.configuration.locales[0],
    )

    /**
     * Kind 1 keeps the context for `handle`, which only acts when that context is a
     * `CompatActivity`.
     */
    constructor(context: Context) : this(1, context, ShifuWebLauncher.INSTANCE)

    /**
     * Kind 3 stores the adapter and the repository without further setup.
     */
    constructor(adapter: BoardingPassAdapter, boardingPassRepository: BoardingPassRepository) : this(
        3,
        adapter,
        boardingPassRepository,
    )

    /**
     * Creates the backing storage for kinds whose methods expect prepared slots. Any kind not
     * listed gets a 16-slot TreeNode vector in `primary` and leaves `secondary` null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            12 -> {
                // Kind 12 starts with an empty atomic reference and an empty CompactMap.
                primary = AtomicReference<Any?>()
                secondary = CompactMap(0)
            }
            13 -> {
                // Kind 13 pairs a 16-slot vector of references with a queue.
                primary = GrowableVector(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any>()
            }
            25 -> {
                // Kind 25 is the grouped map. `primary` is the sentinel head of a circular doubly
                // linked list: its `next` end is the most recently used entry and its `prev` end
                // is the least recently used. `secondary` maps each key to its list entry. The
                // sentinel has a null key, and `removeLast` stops when it walks back onto it.
                primary = GroupEntry(null)
                secondary = HashMap<PooledKey, GroupEntry>()
            }
            26 -> {
                // Kind 26 backs `safeKeyFor`. The cache holds up to 1000 computed keys, and the
                // thread-safe pool of 10 supplies the DigestHolder instances that `safeKeyFor`
                // borrows and returns.
                primary = BoundedCache(1000L)
                secondary = PoolFactory.threadSafe(10, IndexedFactory(24))
            }
            28 -> {
                // Kind 28 backs `idFor`. The counter starts at 0, so the first class asked for
                // gets id 0, the next gets 1, and so on.
                primary = ConcurrentHashMap<KClass<*>, Int>()
                secondary = AtomicInteger(0)
            }
            else -> primary = GrowableVector(arrayOfNulls<TreeNode>(16))
        }
    }

    /**
     * Kind 20: the source is not kept. Only the downstream observer (`primary`) and the handle
     * slot (`secondary`) are used, by `onComplete`, `onSubscribe` and `onError`.
     */
    constructor(source: CompletionSource, downstream: CompletionObserver, handleSlot: HandleSlot) : this(
        20,
        downstream,
        handleSlot,
    )

    /**
     * Kind 23 is the MediaCodec adapter, with an optional loudness helper in `secondary` that
     * `release` later unregisters the codec from.
     */
    constructor(codec: MediaCodec, loudnessHelper: LoudnessHelper?) : this(23, codec, loudnessHelper) {
        // From API 35, the codec is recorded in the helper's set when there is no controller yet,
        // or when the controller accepted the codec. `checkState` fails if the same codec was
        // already in the set, so a codec must not be wrapped twice with one helper.
        if (Build.VERSION.SDK_INT >= 35 && loudnessHelper != null) {
            val controller = loudnessHelper.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                @Suppress("UNCHECKED_CAST")
                StateChecks.checkState((loudnessHelper.codecs as HashSet<MediaCodec>).add(codec))
            }
        }
    }

    companion object {

        /**
         * An empty list always maps to the shared `ItemList.EMPTY`, so callers get one instance
         * for every empty result. A non-empty list is wrapped as given.
         */
        @JvmStatic
        fun ofList(list: List<*>): ItemList {
            if (list.isEmpty()) {
                return ItemList.EMPTY
            }
            return ItemList(list)
        }

        /** Notifies position-aware nodes (kind bit 0x100) of this subtree, then recurses into the children. */
        @JvmStatic
        fun dispatchPositioned(layoutNode: TreeNode) {
            val delegate = layoutNode.layoutDelegate
            val state = delegate.layoutState
            // Modifier callbacks fire only for a node in layout state 5 with no pending measure or
            // layout that is attached and not detached. The recursion into the children further
            // down runs whatever the outcome here.
            if (state == 5 && !delegate.measurePending && !delegate.layoutPending && !layoutNode.detached &&
                layoutNode.isAttached()
            ) {
                // The head's aggregate kind set covers the whole chain below it, so one bit test
                // lets the walk skip chains that contain no 0x100 node at all. The `!!` requires
                // every chain to have a head.
                var node: ChainNode? = layoutNode.nodeChain.head as ChainNode
                if ((node!!.aggregateChildKindSet and 0x100) != 0) {
                    while (node != null) {
                        // The node's own kind set decides whether it or its delegates need the
                        // callback. The aggregate set only says that some node further down does.
                        if ((node.kindSet and 0x100) != 0) {
                            var current: ChainNode? = node
                            // The stack is created only when a delegate holder has two or more
                            // matching delegates. Single matches are followed in place.
                            var stack: GrowableVector? = null
                            while (current != null) {
                                if (current is PositionAwareNode) {
                                    // The coordinator is looked up for kind 256, which is the same
                                    // 0x100 bit tested above.
                                    current.onPositioned(NodeUtils.requireCoordinator(current, 256))
                                } else if ((current.kindSet and 0x100) != 0 && current is DelegateHolderNode) {
                                    // Scans the holder's delegates. Example with delegates A (bit
                                    // set), B (not set), C (bit set): after A, `current` is A; at
                                    // C, A and then C are pushed and `current` becomes null; the
                                    // pops that follow visit C and then A.
                                    var delegateNode: ChainNode? = current.firstDelegate
                                    var matches = 0
                                    while (delegateNode != null) {
                                        if ((delegateNode.kindSet and 0x100) != 0) {
                                            if (++matches == 1) {
                                                current = delegateNode
                                            } else {
                                                if (stack == null) {
                                                    stack = GrowableVector(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegateNode)
                                            }
                                        }
                                        delegateNode = delegateNode.child
                                    }
                                    if (matches == 1) {
                                        // With exactly one matching delegate, the loop goes
                                        // straight on with that delegate as `current`, without
                                        // touching the stack.
                                        continue
                                    }
                                }
                                // No match, or several matches already pushed: the next pending
                                // node comes from the stack. An empty or missing stack yields null
                                // and ends the work for this chain node.
                                current = NodeUtils.popOrNull(stack)
                            }
                        }
                        // Stops the chain walk once nothing further down carries the bit.
                        if ((node.aggregateChildKindSet and 0x100) == 0) {
                            break
                        }
                        node = node.child
                    }
                }
            }
            // The pending flag is cleared before the children are visited, whether or not any
            // callbacks ran for this node.
            layoutNode.positionDispatchPending = false
            val children = layoutNode.childrenVector()
            val count = children.size
            // The do-while is safe only because the count was checked first. The children are
            // visited depth-first in vector order.
            if (count > 0) {
                val content = children.content
                var i = 0
                do {
                    dispatchPositioned(content[i] as TreeNode)
                } while (++i < count)
            }
        }
    }

    fun dispatchDisabled(counters: DecoderStats) {
        // Takes and at once releases the counters' monitor, so the post below waits while another
        // thread holds that lock.
        synchronized(counters) {}
        val handler = primary as Handler?
        if (handler != null) {
            // Posts only when a Handler is held. With a null `primary` the call does nothing.
            handler.post(DispatchRunnable(19, this, counters))
        }
    }

    /** Returns the last value stored for [key] and moves its entry to the front. */
    fun get(key: PooledKey): Any? {
        @Suppress("UNCHECKED_CAST")
        val keyToEntry = secondary as HashMap<PooledKey, GroupEntry>
        // A first lookup creates and registers an entry even though it has no values yet. A repeat
        // lookup keeps the stored key and calls `offer()` on the key passed in, which is not kept.
        var entry = keyToEntry[key]
        if (entry == null) {
            entry = GroupEntry(key)
            keyToEntry[key] = entry
        } else {
            key.offer()
        }
        // Unlinks the entry from its current place, then relinks it right after the sentinel head,
        // making it the most recently used.
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        entry.prev = primary as GroupEntry
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        var size = values?.size ?: 0
        // Values come back last-in first-out and the entry stays in the list even when emptied;
        // `removeLast` drops such entries later. Example: after put(k,a) and put(k,b), successive
        // get(k) calls return b, then a, then null.
        if (size > 0) {
            val current = entry.values
            size--
            return current.removeAt(size)
        }
        return null
    }

    override fun E(value: o_2): ValueScope {
        // Works on a new child scope, so the held parent scope is left unchanged. The name is both
        // assigned and recorded in the child's `declared` map with TRUE, and the child scope is
        // returned.
        val scope = (primary as ValueScope).child()
        val name = secondary as String
        scope.assign(name, value)
        @Suppress("UNCHECKED_CAST")
        (scope.declared as HashMap<Any?, Any?>).put(name, java.lang.Boolean.TRUE)
        return scope
    }

    /** Country code from the SIM, then the network, then the locale, else [defaultCountryIsoCode]. */
    fun resolveCountryIso(defaultCountryIsoCode: String): String {
        var countryIso = defaultCountryIsoCode
        val telephony = primary as TelephonyManager
        var localeCountry: String? = null
        // Each source is tried in turn and the next one is consulted only if the previous gave
        // nothing. A null or empty telephony value counts as nothing, and any exception is printed
        // and treated the same way.
        val simCountryIso: String? = try {
            com.bumptech.glide.d_2.q(this)
            telephony.simCountryIso.takeUnless { it.isNullOrEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (simCountryIso == null) {
            val networkCountryIso: String? = try {
                com.bumptech.glide.d_2.q(this)
                telephony.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (networkCountryIso == null) {
                try {
                    // The locale country is not filtered for emptiness. Any non-null value from it
                    // replaces the default.
                    val country = (secondary as Locale).country
                    com.bumptech.glide.d_2.q(this)
                    localeCountry = country
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (localeCountry != null) {
                    countryIso = localeCountry
                }
            } else {
                countryIso = networkCountryIso
            }
        } else {
            countryIso = simCountryIso
        }
        return countryIso
    }

    fun idFor(kClass: KClass<*>): Int {
        @Suppress("UNCHECKED_CAST")
        val ids = primary as ConcurrentHashMap<KClass<*>, Int>
        // The lambda ignores its class argument and simply takes the next counter value.
        val nextId: (KClass<*>) -> Int = { (secondary as AtomicInteger).getAndIncrement() }
        // The fast path reads the concurrent map without locking. Only a miss takes the map's
        // lock.
        val cached = ids[kClass]
        if (cached == null) {
            return synchronized(ids) {
                // Re-checks under the lock so two threads missing at once cannot give one class
                // two different ids. Counter values are only taken here, under that lock.
                var number: Int? = ids[kClass]
                if (number == null) {
                    val computed = nextId(kClass)
                    ids.putIfAbsent(kClass, computed)
                    number = computed
                }
                number
            }
        }
        return cached
    }

    /** Hex-encoded digest of [key], cached. */
    fun safeKeyFor(key: CacheKey): String {
        val cache = primary as BoundedCache
        var safeKey: String?
        synchronized(cache) {
            safeKey = cache.get(key) as String?
        }
        if (safeKey == null) {
            // The holder is borrowed from the pool and returned in `finally`, so a failing digest
            // still gives it back.
            val holder = (secondary as ObjectPool).acquire() as DigestHolder
            try {
                key.updateDigest(holder.digest)
                val bytes = holder.digest.digest()
                val chars = HexTable.DIGEST_CHARS
                // The character buffer is a single shared array, so encoding and the String copy
                // must happen under its lock, or another thread could overwrite it mid-copy.
                synchronized(chars) {
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val offset = i * 2
                        val hex = HexTable.HEX_DIGITS
                        // Each byte becomes two characters. For the signed byte -85 (0xAB),
                        // masking gives 171, the high nibble 10 picks `hex[10]` and the low nibble
                        // 11 picks `hex[11]`. The 0xff mask keeps negative bytes from
                        // sign-extending before the shift.
                        chars[offset] = hex[(value and 0xff) ushr 4]
                        chars[offset + 1] = hex[value and 0xf]
                    }
                    safeKey = String(chars)
                }
            } finally {
                (secondary as ObjectPool).release(holder)
            }
        }
        synchronized(cache) {
            // The key is stored again even on a cache hit, which refreshes its place in the cache.
            cache.put(key, safeKey)
            return safeKey!!
        }
    }

    /** Stored preference first, then the manifest meta-data flag, then the in-memory default. */
    fun isAutomaticDataCollectionEnabled(): Boolean {
        val preferencesAccess = primary as PreferencesAccess
        val app = preferencesAccess.app as AppInstance
        // Every access to the held app context is preceded by `checkNotDeleted()`.
        app.checkNotDeleted()
        // A stored `auto_init` preference has the highest priority. Once it exists, the result is
        // that preference, with true as the default.
        if ((app.context as Application).getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE)
                .contains("auto_init")
        ) {
            val storedApp = preferencesAccess.app as AppInstance
            storedApp.checkNotDeleted()
            val sharedPreferences: SharedPreferences = (storedApp.context as Application)
                .getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE)
            if (sharedPreferences.contains("auto_init")) {
                return sharedPreferences.getBoolean("auto_init", true)
            }
            return true
        }
        val manifestApp = preferencesAccess.app as AppInstance
        manifestApp.checkNotDeleted()
        val context: Context = manifestApp.context as Application
        // Only checks whether the manifest meta-data key exists. A missing package manager,
        // missing application info or missing meta-data all count as absent.
        val declaredInManifest = run {
            try {
                val packageManager = context.packageManager ?: return@run false
                // GET_META_DATA is needed for applicationInfo.metaData to be filled in.
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    ?: return@run false
                val metaData = applicationInfo.metaData ?: return@run false
                metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (declaredInManifest) {
            val metaApp = preferencesAccess.app as AppInstance
            metaApp.checkNotDeleted()
            val metaContext: Context = metaApp.context as Application
            try {
                val packageManager = metaContext.packageManager
                if (packageManager != null) {
                    // The flag value 128 is the same as `PackageManager.GET_META_DATA`, so the
                    // meta-data bundle is filled in for this second lookup too.
                    val applicationInfo = packageManager.getApplicationInfo(metaContext.packageName, 128)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        if (metaData != null &&
                            metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")
                        ) {
                            // `getBoolean` returns false if the declared value is not a boolean.
                            return applicationInfo.metaData.getBoolean(
                                "firebase_inapp_messaging_auto_data_collection_enabled",
                            )
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // When the key was found earlier but the second lookup fails or misses it, the method
            // reports true.
            return true
        }
        // With neither a stored preference nor a manifest flag, the in-memory flag held in
        // `secondary` decides.
        return (secondary as AtomicBoolean).get()
    }

    /** Picks the nearest item edge below or above zero, depending on the fling direction. */
    override fun calculateSnapOffset(velocity: Float): Float {
        val state = primary as ListScrollState
        val items = state.layoutInfo().visibleItems as List<*>
        val anchor = secondary as SnapAnchor
        val size = items.size
        var direction = 0
        var lowerBound = Float.NEGATIVE_INFINITY
        var upperBound = Float.POSITIVE_INFINITY
        for (i in 0 until size) {
            val item = items[i] as VisibleItem
            val info = state.layoutInfo()
            val axis = info.orientation
            val viewport = info.viewport
            val layoutSize = (
                if (axis == Axis.Vertical) {
                    // The viewport size is packed into one long. Vertical lists take the low 32
                    // bits and horizontal lists the high 32 bits as the main-axis size passed to
                    // the anchor.
                    SharedUtils.packInts(viewport.width(), viewport.height()) and 0xffffffffL
                } else {
                    SharedUtils.packInts(viewport.width(), viewport.height()) shr 32
                }
                ).toInt()
            val startOffset = -state.layoutInfo().viewportStartOffset
            val afterContentPadding = state.layoutInfo().afterContentPadding
            val itemSize = item.size
            val itemOffset = item.offset
            @Suppress("UNUSED_VARIABLE")
            val beforeContentPadding = state.layoutInfo().beforeContentPadding
            // The distance is how far the item sits from the anchor's snap position. `lowerBound`
            // keeps the closest distance at or below zero and `upperBound` keeps the closest at or
            // above zero; an item exactly on the anchor sets both to 0.
            val distance = itemOffset.toFloat() - anchor.position(layoutSize, itemSize, startOffset, afterContentPadding)
            if (distance <= 0.0f && distance > lowerBound) {
                lowerBound = distance
            }
            if (distance >= 0.0f && distance < upperBound) {
                upperBound = distance
            }
        }
        val density = (state.layoutInfoState.value as ListLayoutInfo).density
        // A fling at or above the minimum velocity, converted to pixels, picks a direction: 1 for
        // positive velocity, 2 for negative. Slower flings keep direction 0.
        if (!(Math.abs(velocity) < density.dpToPx(SnapThresholds.minVelocity))) {
            direction = if (velocity > 0.0f) 1 else 2
        }
        // Example with distances -30 and 50: with no direction, |50| > |-30| picks -30; direction
        // 1 picks 50; direction 2 keeps -30. Equal magnitudes favour the upper bound.
        if (direction == 0) {
            if (Math.abs(upperBound) <= Math.abs(lowerBound)) {
                lowerBound = upperBound
            }
        } else if (direction != 1) {
            if (direction != 2) {
                lowerBound = 0.0f
            }
        } else {
            lowerBound = upperBound
        }
        // When no visible item lies on the chosen side, its bound is still infinite and no snap
        // offset is applied.
        if (lowerBound == Float.POSITIVE_INFINITY || lowerBound == Float.NEGATIVE_INFINITY) {
            return 0.0f
        }
        return lowerBound
    }

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewTicket): Task<*> {
        val pending = reviewInfo as PendingReview
        // A review marked as skipped finishes at once with a null result, and no activity is
        // launched.
        if (pending.skipped) {
            return Tasks.forResult<Any?>(null)
        }
        val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
        intent.putExtra("confirmation_intent", pending.pendingIntent)
        // Passes the caller's current system UI visibility so the wrapper activity can match the
        // window's flags.
        intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
        val source = TaskCompletionSource<Any?>()
        // The returned task comes from the source handed to the result receiver, which is bound to
        // the Handler in `secondary`.
        intent.putExtra("result_receiver", ReviewResultReceiver(secondary as Handler, source))
        activity.startActivity(intent)
        return source.task
    }

    /** Appends [value] to the values of [key], adding a new entry at the tail when needed. */
    fun put(key: PooledKey, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val keyToEntry = secondary as HashMap<PooledKey, GroupEntry>
        var entry = keyToEntry[key]
        if (entry == null) {
            entry = GroupEntry(key)
            // New entries are linked just before the sentinel, at the least recently used end, so
            // an entry that has only been put on is the first one `removeLast` reaches.
            entry.prev = entry
            val head = primary as GroupEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            keyToEntry[key] = entry
        } else {
            // For a key that is already present, the stored key is kept and `offer()` is called on
            // the duplicate passed in.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        // Values are appended, so `get` and `removeLast` both return the newest value of an entry
        // first.
        entry.values.add(value)
    }

    /** Removes a value from the least recently used entry, dropping entries that have run empty. */
    fun removeLast(): Any? {
        val head = primary as GroupEntry
        // Walks backward from the least recently used entry toward the sentinel head.
        var last = head.prev
        while (true) {
            val isHead = last.equals(head)
            val key = last.key
            var removed: Any? = null
            // Reaching the sentinel means the map holds no values, so null is returned.
            if (isHead) {
                return null
            }
            val values = last.values
            var size = values?.size ?: 0
            if (size > 0) {
                val current = last.values
                size--
                removed = current.removeAt(size)
            }
            // A null result is treated the same as an entry with no values: the entry is unlinked,
            // its key leaves the map and `offer()` is called on it.
            if (removed != null) {
                return removed
            }
            val prev = last.prev
            prev.next = last.next
            last.next.prev = prev
            @Suppress("UNCHECKED_CAST")
            (secondary as HashMap<Any?, Any?>).remove(key)
            (key as PooledKey).offer()
            // After unlinking, `last.prev` still points at the entry before it, so the walk goes
            // on from there.
            last = last.prev
        }
    }

    fun requestReviewFlow(): Task<*> {
        val service = primary as ReviewService
        val logger = ReviewService.logger
        logger.info("requestInAppReview (%s)", service.packageName)
        // Without a service binding, the call fails at once: an error is logged when the PlayCore
        // tag allows it, and a failed task is returned.
        if (service.binding == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                LogInstrumentation.e(
                    "PlayCore",
                    PlayLogger.format(logger.tag as String, "Play Store app is either not installed or not the official version"),
                )
            }
            val locale = Locale.getDefault()
            val code: Int = -1
            val messages = ReviewErrorCodes.messages
            val lookupCode: Int = -1
            // The message uses code -1. The description and reference suffix are added only when
            // the error-code table has an entry for -1; otherwise an empty description is used.
            val message = String.format(
                locale,
                "Review Error(%d): %s",
                code,
                if (!messages.containsKey(lookupCode)) {
                    ""
                } else {
                    (messages[lookupCode] as String?) +
                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                        (ReviewErrorCodes.names[lookupCode] as String?) + ")"
                },
            )
            val status = Status(-1, message, null, null)
            return Tasks.forException<Any?>(com.google.android.gms.common.api.n_2(status))
        }
        val source = TaskCompletionSource<Any?>()
        val binding = service.binding as ServiceBinding
        val request = ReviewRequestTask(service, source, source, 0)
        // The source is registered as a pending task under the binding's lock before any
        // connection work is posted, together with a listener that is attached to its completion.
        synchronized(binding.lock) {
            binding.pendingTasks.add(source)
            source.task.addOnCompleteListener(CompleteListener(20, binding, source))
        }
        synchronized(binding.lock) {
            // Every call increments the bind count. A count that was already above zero only adds
            // a debug log line.
            if (binding.bindCount.getAndIncrement() > 0) {
                val bindingLogger = binding.logger
                if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                    LogInstrumentation.d(
                        "PlayCore",
                        PlayLogger.format(bindingLogger.tag as String, "Already connected to the service."),
                    )
                }
            }
        }
        val connectTask = ReviewRequestTask(binding, source, request, 1)
        // The request runs on the binding's own handler thread through the connect task. The
        // caller gets the task right away.
        binding.handler().post(connectTask)
        return source.task
    }

    /** Asks the auth manager service for a token for the held account. */
    @Throws(RemoteException::class, IOException::class)
    fun fetchToken(binder: IBinder?): TokenData {
        val account = primary as Account
        val options = secondary as Bundle
        // An in-process binder returns its local interface. Otherwise a proxy is built on the
        // binder. A null binder leaves the service null, and the cast below then fails.
        val service: com.google.android.gms.internal.auth.o0_2? = if (binder == null) {
            null
        } else {
            val local = binder.queryLocalInterface("com.google.android.auth.IAuthManagerService")
            if (local is com.google.android.gms.internal.auth.o0_2) {
                local
            } else {
                com.google.android.gms.internal.auth.q_2(binder, "com.google.android.auth.IAuthManagerService", 0)
            }
        }
        val proxy: com.google.android.gms.internal.auth.a_2 = service as com.google.android.gms.internal.auth.q_2
        // The request parcel carries, in order: the interface token, the held account, the fixed
        // scope string and the held options bundle. The remote side reads them in that order.
        val data = Parcel.obtain()
        data.writeInterfaceToken(proxy.c)
        com.google.android.gms.internal.auth.d_2.a(data, account)
        data.writeString(
            "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile",
        )
        com.google.android.gms.internal.auth.d_2.a(data, options)
        val reply = Parcel.obtain()
        try {
            // Transaction code 5 is sent synchronously. `readException` rethrows any exception the
            // remote side wrote into the reply.
            proxy.b.transact(5, data, reply, 0)
            reply.readException()
        } catch (e: RuntimeException) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
        // A non-zero int marks a bundle that follows in the reply. Zero means none, which ends in
        // an IOException.
        val bundle: Bundle? = if (reply.readInt() != 0) Bundle.CREATOR.createFromParcel(reply) else null
        reply.recycle()
        if (bundle == null) {
            throw IOException("Service call returned null")
        }
        return TokenParser.parse(bundle)
    }

    override fun a() {
        val insider = secondary as com.useinsider.insider.q_2
        val callback = LogoutCallback(this)
        // Passes the logout stop reason together with a LogoutCallback built on this wrapper.
        insider.H(f2.SESSION_STOP_REQUEST_REASON_LOGOUT, callback)
    }

    override fun b() {
        val service = secondary as SessionPayloadJobService
        val params = primary as JobParameters
        // Hands the held job parameters to the held service.
        service.b(params)
    }

    override fun onComplete() {
        (primary as CompletionObserver).onComplete()
    }

    override fun onSubscribe(handle: Cancellable) {
        (secondary as HandleSlot).replace(handle)
    }

    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun dropOutputBuffer(index: Int) {
        (primary as MediaCodec).releaseOutputBuffer(index, false)
    }

    override fun flush() {
        (primary as MediaCodec).flush()
    }

    override fun g(e: Exception) {
        // Events from a load that is no longer the generator's active load are ignored, so late
        // failures from superseded requests are not reported.
        val generator = secondary as SourceFetchGenerator
        val request = primary as LoadRequest
        val active = generator.activeLoad
        if (active != null && active === request) {
            val currentGenerator = secondary as SourceFetchGenerator
            val currentRequest = primary as LoadRequest
            val fetcher = currentRequest.fetcher
            currentGenerator.callback.onFetchFailed(currentGenerator.originalKey, e, fetcher, fetcher.d())
        }
    }

    override fun handle(action: Action) {
        // Only actions carrying a link are handled, and only when the held context is a
        // `CompatActivity`; otherwise nothing happens.
        if (action.link != null) {
            val context = primary as Context
            if (context is CompatActivity) {
                ShifuWebLauncher.tracker.track(TrackingAction.SHOW, "SHIFU_LOCALWEB", null)
                val host = ShifuWebLauncher.hostProvider.host()
                // Falls back to a fixed host when the provider returns null.
                val shifuWebUrl = Strings.concat("https://", host ?: "www.travelshop.example", "/app/shifu-products")
                val webConfig = ShifuWebLauncher.webConfig
                val uri = Uri.parse(shifuWebUrl)
                context.startActivity(WebIntents.create(context, uri, webConfig))
            }
        }
    }

    override fun getOutputFormat(): MediaFormat {
        return (primary as MediaCodec).outputFormat
    }

    @Suppress("UNCHECKED_CAST")
    override fun restore(value: Any?): Any? {
        // Restoring is delegated entirely to the function held in `secondary`.
        return (secondary as (Any?) -> Any?)(value)
    }

    override fun detachOutputSurface() {
        (primary as MediaCodec).detachOutputSurface()
    }

    /** Stores the new state of a tracked subchannel and refreshes the balancing state. */
    override fun onSubchannelState(info: StateInfo) {
        val balancer = secondary as RoundRobinBalancer
        val subchannel = primary as SubchannelImpl
        val subchannels = balancer.subchannels
        // Precondition checks: the call must come from the subchannel's sync context, the
        // subchannel must be started and it must have exactly one address group. Any failure
        // throws before state changes.
        ContextChecks.warnIfNotInSyncContext(subchannel.syncContext, "Subchannel.getAllAddresses()")
        SharedUtils.checkState("not started", subchannel.started)
        val groups = subchannel.delegate.addressGroups
        SharedUtils.checkArgument(groups, "%s does not have exactly one group", groups.size == 1)
        val group = groups[0] as AddressGroup
        // The map is keyed by the addresses with empty attributes. Updates from a subchannel the
        // balancer no longer maps to this group are ignored.
        if (subchannels[AddressGroup(group.addresses, Attrs.EMPTY)] === subchannel) {
            val newState = info.state
            val idle = ChannelState.IDLE
            if (newState == idle) {
                // An IDLE subchannel is asked to reconnect at once, even when the state update
                // below is skipped.
                subchannel.requestConnection()
            }
            val ref = RoundRobinBalancer.stateRef(subchannel)
            // A subchannel stored as TRANSIENT_FAILURE keeps that state while it reports
            // CONNECTING or IDLE. Example: TRANSIENT_FAILURE followed by IDLE triggers a
            // reconnect, but the balancer still sees the failure. Any other change is stored and
            // the balancing state is refreshed.
            if (!ref.value.state.equals(ChannelState.TRANSIENT_FAILURE) ||
                !info.state.equals(ChannelState.CONNECTING) && !info.state.equals(idle)
            ) {
                ref.value = info
                balancer.updateBalancingState()
                return
            }
        }
    }

    override fun renderOutputBuffer(index: Int, releaseTimeNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, releaseTimeNs)
    }

    override fun dequeueInputBufferIndex(): Int {
        // A timeout of 0 makes this non-blocking: -1 comes back when no input buffer is free.
        return (primary as MediaCodec).dequeueInputBuffer(0L)
    }

    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            // Also non-blocking. Negative info codes other than -3 are returned to the caller to
            // handle.
            index = (primary as MediaCodec).dequeueOutputBuffer(info, 0L)
            // -3: output buffers changed, ask again
        } while (index == -3)
        return index
    }

    /** Ignores the error: installs an empty handle and completes the downstream observer instead. */
    override fun onError(error: Throwable) {
        // Errors are not passed downstream. The handle slot is reset to the empty handle and the
        // observer sees a normal completion.
        val downstream = primary as CompletionObserver
        try {
            val empty = EmptyHandle.INSTANCE
            (secondary as HandleSlot).replace(empty)
            downstream.onComplete()
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            com.bumptech.glide.d_2.C(e)
            ErrorHooks.onError(e)
            val wrapped = NullPointerException("Actually not, but can't pass out an exception otherwise...")
            wrapped.initCause(e)
            throw wrapped
        }
    }

    override fun setOnFrameRenderedListener(listener: FrameRenderedListener, handler: Handler) {
        (primary as MediaCodec).setOnFrameRenderedListener(FrameRenderedCallback(this, listener, 1), handler)
    }

    override fun onBundle(bundle: Bundle?, callback: ResultCallback) {
        val processor: RequestProcessor = primary as RequestProcessorImpl
        val request = secondary as PendingRequest
        // The held request and the incoming bundle are handed to the held processor along with the
        // callback.
        processor.process(request, bundle, callback)
    }

    @Suppress("UNCHECKED_CAST")
    override fun save(scope: SaveScope, value: Any?): Any? {
        // Saving is delegated entirely to the function held in `primary`.
        return (primary as (SaveScope, Any?) -> Any?)(scope, value)
    }

    override fun release() {
        val helper = secondary as LoudnessHelper?
        val codec = primary as MediaCodec
        val sdk = try {
            val version = Build.VERSION.SDK_INT
            // On API 30 to 32 the codec is stopped before release. Other levels release it
            // directly.
            if (version >= 30 && version < 33) {
                codec.stop()
            }
            version
        } catch (e: Throwable) {
            if (Build.VERSION.SDK_INT >= 35 && helper != null) {
                helper.removeCodec(codec)
            }
            codec.release()
            throw e
        }
        // Normal path: the codec is unregistered from the helper before release, in the same order
        // as the failure path.
        if (sdk >= 35 && helper != null) {
            helper.removeCodec(codec)
        }
        codec.release()
    }

    override fun setVideoScalingMode(mode: Int) {
        (primary as MediaCodec).setVideoScalingMode(mode)
    }

    override fun toString(): String {
        when (kind) {
            // Only the grouped map (kind 25) gets a custom text. It lists entries from most to
            // least recently used, each as key and value count. Example: "GroupedLinkedMap(
            // {k1:2}, {k2:0} )". With no entries the result is "GroupedLinkedMap(  )".
            25 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as GroupEntry
                var entry = head.next
                var hasEntries = false
                while (!entry.equals(head)) {
                    builder.append('{')
                    builder.append(entry.key)
                    builder.append(':')
                    val values = entry.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    entry = entry.next
                    hasEntries = true
                }
                if (hasEntries) {
                    // Removes the trailing ", " that follows the last entry.
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    override fun u(data: Any?) {
        val generator = secondary as SourceFetchGenerator
        val request = primary as LoadRequest
        val active = generator.activeLoad
        // The same active-load check as in `g`: callbacks for a superseded request are ignored.
        if (active != null && active === request) {
            val currentGenerator = secondary as SourceFetchGenerator
            val currentRequest = primary as LoadRequest
            val strategy = currentGenerator.helper.cacheStrategy
            // Non-null data that the cache strategy accepts for this data source is held on the
            // generator, and the callback is rescheduled with 2 instead of reporting ready here.
            if (data != null && strategy.isDataCacheable(currentRequest.fetcher.d())) {
                currentGenerator.dataToCache = data
                currentGenerator.callback.reschedule(2)
                return
            }
            val fetcher = currentRequest.fetcher
            // Otherwise the data, which may be null, is reported straight away under the request's
            // source key.
            currentGenerator.callback.onFetchReady(
                currentRequest.sourceKey,
                data,
                fetcher,
                fetcher.d(),
                currentGenerator.originalKey,
            )
        }
    }

    override fun getInputBuffer(index: Int): ByteBuffer? {
        // Input buffer lookup goes straight to the codec.
        return (primary as MediaCodec).getInputBuffer(index)
    }

    override fun setOutputSurface(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? {
        // Output buffer lookup goes straight to the codec.
        return (primary as MediaCodec).getOutputBuffer(index)
    }

    fun clearReferences() {
        // After this, methods that cast a slot to a non-null type fail. `dispatchDisabled`, which
        // allows a null handler, simply does nothing.
        primary = null
        secondary = null
    }

    /** Remaining approach distance: the decay offset shrunk by the average visible item size. */
    override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float {
        val abs = Math.abs(decayOffset)
        val info = (primary as ListScrollState).layoutInfo()
        // With no visible items the average stays 0, so the decay offset is returned unchanged.
        val empty = (info.visibleItems as List<*>).isEmpty()
        var averageSize = 0
        if (!empty) {
            val items = info.visibleItems
            val size = (items as List<*>).size
            @Suppress("UNCHECKED_CAST")
            for (item in items as Iterable<VisibleItem>) {
                averageSize += item.size
            }
            // Integer division: sizes 100, 150 and 201 average to 150.
            averageSize /= size
        }
        // Example: a decay offset of -500 with an average of 150 gives a magnitude of 350. The
        // sign is restored to give -350. An offset smaller than the average clamps to 0.
        val remaining = abs - averageSize
        val clamped = if (remaining < 0.0f) 0.0f else remaining
        return Math.signum(decayOffset) * clamped
    }

    override fun queueSecureInputBuffer(index: Int, cryptoInfo: SampleCryptoInfo, presentationTimeUs: Long, flags: Int) {
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkInfo, presentationTimeUs, flags)
    }

    override fun setParameters(bundle: Bundle) {
        (primary as MediaCodec).setParameters(bundle)
    }
}
