/*
 * Gathers several unrelated callbacks into one class, and every method casts the single target
 * field to the type it expects. Constructors set that target directly, build a process-identity
 * prefix from a tag, or pick an object from an integer code. The image methods build a memory
 * cache key from a request and its data, look up a bitmap in a strong and then a weak cache, and
 * check that it fits the requested size; toResult wraps a hit as a result. Other methods forward
 * analytics subscriptions, database writes, frame-metrics listeners, event tracking and leveled
 * log calls. A method called while target holds a different type fails at its cast.
 */
package app.callbacks

import analytics.AnalyticsSubscriber
import android.app.Activity
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import events.EventTracker
import java.io.File
import java.lang.ref.WeakReference
import java.util.IllegalFormatException
import java.util.Locale
import app.tracking.TrackerLogger
import app.support.o3_2
import storage.EventStore
import storage.StoredEvent
import x0.e2_2

/**
 * Implements four interfaces at once, so the interface a caller uses decides which method runs and
 * what target must hold.
 */
class MultiAdapter : nu.q0, h00.e_2, x9.t_2, x9.a_2 {

    /**
     * Shared by every method, and each casts it to its own type, so one instance serves only the
     * callbacks that match what is stored here.
     */
    @JvmField
    var target: Any? = null

    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * The second argument is not stored; only target is kept.
     */
    constructor(target: Any?, nothing: Any?) {
        this.target = target
    }

    /**
     * Stores a prefix such as UID: [10123]  PID: [4567] tag, which logInfo later passes as the tag
     * to formatMessage.
     */
    constructor(tag: String) {
        target = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] $tag"
    }

    /**
     * Codes 17 and 19 pick specific objects, and any other value, including 0 or a negative one,
     * falls back to ot.i_2(6).
     */
    constructor(value: Int) {
        target = when (value) {
            17 -> x9.p_2(500L)
            19 -> EventTracker
            else -> ot.i_2(6)
        }
    }

    /**
     * Wraps the emitter in a new consumer, subscribes it to the subscriber's source, and stores
     * the returned subscription back on the subscriber.
     */
    override fun c(emitter: r00.i_2) {
        pr.i_2.z("Subscribing to analytics events.")
        val subscriber = target as AnalyticsSubscriber
        val source = subscriber.source
        val consumer = nu.j1_2()
        consumer.a = emitter
        subscriber.subscription = source.a(consumer)
    }

    /**
     * Ignores url and headers and forwards status, error and body to target, with true as the
     * first argument.
     */
    override fun a(url: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        (target as o3_2).t(true, status, error, response)
    }

    /**
     * Does not use target; it builds a new data object for the given path with the constant 1.
     */
    override fun b(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(manager, path, 1)
    }

    /**
     * Ignores factory, and target must be an AssetManager here.
     */
    override fun A(factory: x9.y_2): x9.s_2 {
        return x9.b_2(0, target as AssetManager, this)
    }

    /**
     * Target must be the aggregator. The handler thread and its handler are static and are created
     * on the first call only, so all aggregators share one background thread for listener
     * callbacks.
     */
    fun addFrameListener(activity: Activity) {
        val aggregator = target as ot.i_2
        if (ot.i_2.f == null) {
            val handlerThread = HandlerThread("FrameMetricsAggregator")
            ot.i_2.f = handlerThread
            handlerThread.start()
            ot.i_2.w = Handler(ot.i_2.f.looper)
        }
        // Slots 0 to 8 match bits 0 to 8 of the mask in a. For example, a = 5 (binary 101)
        // allocates arrays at indices 0 and 2 only, and arrays that already exist are kept.
        for (i in 0..8) {
            val metrics = aggregator.b as Array<SparseIntArray?>
            if (metrics[i] == null && (aggregator.a and (1 shl i)) != 0) {
                metrics[i] = SparseIntArray()
            }
        }
        // The activity is held through a WeakReference, so the list does not keep it alive.
        activity.window.addOnFrameMetricsAvailableListener(aggregator.d as s3.n_2, ot.i_2.w)
        (aggregator.c as ArrayList<WeakReference<Activity>>).add(WeakReference(activity))
    }

    /**
     * Hands code 8, the store and the list to dj.b_2 and runs it against the store's database;
     * updateRecords uses the same path with code 7.
     */
    suspend fun saveBatch(list: ArrayList<*>) {
        val store = target as EventStore
        androidx.room.d_2.c(store.database, dj.b_2(8, store, list))
    }

    /**
     * Returns a cached entry only when n00.c_2.b accepts request.A, an entry is found and it fits
     * the requested size; otherwise it returns null.
     */
    fun getFromMemoryCache(request: t8.i_2, key: r8.a_2, size: u8.e_2, scale: Int): r8.b_2? {
        if (n00.c_2.b(request.A)) {
            val memoryCache = (target as j8.k).b.value as r8.c_2?
            val cached: r8.b_2? = if (memoryCache != null) {
                // Checks the strong cache first and consults the weak cache only on a miss.
                var strongValue = memoryCache.a.q(key)
                if (strongValue == null) {
                    val weakCache = memoryCache.b
                    // The weak map is read while holding its own lock.
                    strongValue = synchronized(weakCache) {
                        val entries = (weakCache.b as LinkedHashMap<*, *>)[key] as ArrayList<*>?
                        var found: r8.b_2? = null
                        if (entries != null) {
                            val count = entries.size
                            for (index in 0 until count) {
                                val entry = entries[index] as r8.e_2
                                // Entries whose bitmap has been collected are skipped, and the
                                // first live one wins.
                                val entryBitmap = entry.b.get() as Bitmap?
                                val candidate = if (entryBitmap != null) {
                                    r8.b_2(entryBitmap, entry.c)
                                } else {
                                    null
                                }
                                if (candidate != null) {
                                    found = candidate
                                    break
                                }
                            }
                            // Every tenth lookup prunes cleared references
                            if (weakCache.a++ >= 10) {
                                weakCache.b()
                            }
                        }
                        found
                    }
                }
                strongValue
            } else {
                null
            }
            if (cached != null) {
                val bitmap = cached.a
                val config = bitmap.config
                val valid = run {
                    // Rejects a bitmap whose config fails the G check unless request.n is set. A
                    // null config is treated as ARGB_8888.
                    if (!android.support.v4.media.session.b_2.G(config ?: Bitmap.Config.ARGB_8888) || request.n) {
                        val sampled = cached.b["coil#is_sampled"]
                        val isSampled = if (sampled is Boolean) sampled else false
                        // For the size u8.e_2.c, only an unsampled bitmap is accepted.
                        if (size == u8.e_2.c) {
                            return@run !isSampled
                        }
                        // A stored transformation size must match the requested size exactly as
                        // text.
                        val transformationSize = key.b["coil#transformation_size"] as String?
                        if (transformationSize != null) {
                            return@run transformationSize == size.toString()
                        }
                        val width = bitmap.width
                        val height = bitmap.height
                        val sizeWidth = size.a
                        // A dimension that is not a u8.a_2 counts as Int.MAX_VALUE, which the
                        // exact branch treats as unconstrained.
                        val requestedWidth = if (sizeWidth is u8.a_2) sizeWidth.c else Int.MAX_VALUE
                        val sizeHeight = size.b
                        val requestedHeight = if (sizeHeight is u8.a_2) sizeHeight.c else Int.MAX_VALUE
                        val multiplier = k40.l_2.i(width, height, requestedWidth, requestedHeight, scale)
                        val allowInexact = x8.d_2.a(request)
                        if (allowInexact) {
                            // Caps the multiplier at 1.0. For a 200x100 bitmap with requested
                            // width 100 and multiplier 0.5, |100 - 0.5*200| = 0, so it is
                            // accepted; a multiplier of 2.0 is capped to 1.0 and compared against
                            // the bitmap's own size.
                            val downsample = if (multiplier > 1.0) 1.0 else multiplier
                            if (Math.abs(requestedWidth - downsample * width) <= 1.0 ||
                                Math.abs(requestedHeight - downsample * height) <= 1.0
                            ) {
                                return@run true
                            }
                        } else if ((requestedWidth == Int.MIN_VALUE || requestedWidth == Int.MAX_VALUE ||
                                Math.abs(requestedWidth - width) <= 1) &&
                            (requestedHeight == Int.MIN_VALUE || requestedHeight == Int.MAX_VALUE ||
                                Math.abs(requestedHeight - height) <= 1)
                        ) {
                            // Reached when inexact sizes are not allowed and each requested
                            // dimension is either unconstrained or within 1 pixel of the bitmap's.
                            return@run true
                        }
                        // Fallback: when inexact sizes are not allowed, any multiplier other than
                        // 1.0 rejects, and a multiplier above 1.0 rejects sampled bitmaps.
                        !(multiplier != 1.0 && !allowInexact || multiplier > 1.0 && isSampled)
                    } else {
                        false
                    }
                }
                if (valid) {
                    return cached
                }
            }
        }
        return null
    }

    /**
     * Returns z2.j_2(true) when b() reports 1. Otherwise it builds a value from FALSE, registers
     * r4.c_2 wrapping that value and this adapter through g, and returns the same value.
     */
    fun checkInstallState(): e2_2 {
        val emojiCompat = p4.i_2.a()
        if (emojiCompat.b() == 1) {
            return z2.j_2(true)
        }
        val loadState = x0.d_2.E(java.lang.Boolean.FALSE, x0.p0_2.f)
        emojiCompat.g(r4.c_2(loadState, this))
        return loadState
    }

    /**
     * An explicit key on the request wins outright. Otherwise the search ends at the first keyer
     * whose class accepts data and that yields a non-null base; with no match the result is null.
     */
    fun buildCacheKey(request: t8.i_2, data: Any, options: t8.m_2, eventListener: j8.c_2): r8.a_2? {
        val cacheKey = request.e
        val transformations = request.i
        if (cacheKey != null) {
            return cacheKey
        }
        val keyers = (target as j8.k).e.c
        val count = keyers.size
        var index = 0
        var base: String? = null
        while (true) {
            if (index >= count) {
                break
            }
            val pair = keyers[index] as Pair<*, *>
            val keyer = pair.first as p8.a_2
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                when (keyer.a) {
                    // Keyer type 0 expects a File, so /data/a.png last modified at 1000 gives the
                    // base /data/a.png:1000.
                    0 -> {
                        val file = data as File
                        base = "${file.path}:${file.lastModified()}"
                    }
                    else -> {
                        val uri = data as Uri
                        // android.resource URIs append the night-mode bits of uiMode (mask 0x30),
                        // so under night mode (0x20) the base becomes uri-32, which keeps day and
                        // night variants apart.
                        base = if (uri.scheme == "android.resource") {
                            val configuration = options.a.resources.configuration
                            // Touches x8.e_2 so its static state is initialized
                            x8.e_2.a
                            uri.toString() + "-" + (configuration.uiMode and 0x30)
                        } else {
                            uri.toString()
                        }
                    }
                }
                if (base != null) {
                    break
                }
            }
            index++
        }
        if (base == null) {
            return null
        }
        val parameters = request.w.a
        val parameterKeys: Map<String, String>
        if (parameters.isEmpty()) {
            parameterKeys = emptyMap()
        } else {
            parameterKeys = LinkedHashMap()
            val iterator = parameters.entries.iterator()
            // Any parameter entry fails the conversion to a cache key extra
            if (iterator.hasNext()) {
                iterator.next().value!!
                throw ClassCastException()
            }
        }
        // With neither transformations nor parameters, the key holds only the base string.
        if (transformations.isEmpty() && parameterKeys.isEmpty()) {
            return r8.a_2(base)
        }
        val map = parameterKeys.toMutableMap()
        if (!transformations.isEmpty()) {
            // Any transformation fails the conversion to a cache key extra
            if (transformations.size > 0) {
                transformations[0]!!
                throw ClassCastException()
            }
            // Stored under the same name that getFromMemoryCache reads from key.b when comparing
            // sizes.
            map["coil#transformation_size"] = options.c.toString()
        }
        return r8.a_2(base, map)
    }

    suspend fun updateRecords(event: StoredEvent) {
        val store = target as EventStore
        androidx.room.d_2.c(store.database, dj.b_2(7, store, event))
    }

    /**
     * Copies the attributes so the caller's map is left untouched, then replaces user_datetime
     * with its Long value. A missing, non-string or non-numeric value leaves the original entry
     * unchanged.
     */
    fun trackEvent(eventName: String, eventAttributes: Map<String, Any?>) {
        val newEventAttributes = LinkedHashMap<String, Any?>()
        newEventAttributes.putAll(eventAttributes)
        try {
            val userDateTime = eventAttributes["user_datetime"]
            newEventAttributes["user_datetime"] = (userDateTime as String).toLong()
        } catch (exception: Exception) {
            TrackerLogger
        }
        val eventTracker = target as EventTracker
        // The null and false arguments are the same for every event.
        eventTracker.track(eventName, newEventAttributes, null, false)
    }

    /**
     * Picks a logger from target.zzj() by the level mapped through nu.c1_2.a. For levels 2 and 3,
     * isDebug takes precedence, then test chooses between the other two; any unmapped level uses
     * C.
     */
    fun logWithLevel(i: Int, str: String, list: List<Any?>, isDebug: Boolean, test: Boolean) {
        val target = target as nu.z0_2
        val m0: nu.m0_2 = when (nu.c1_2.a[x.g_2.e(i)]) {
            1 -> {
                target.zzj().D
            }
            2 -> {
                if (isDebug) {
                    target.zzj().x
                } else if (!test) {
                    target.zzj().y
                } else {
                    target.zzj().w
                }
            }
            3 -> {
                if (isDebug) {
                    target.zzj().A
                } else if (!test) {
                    target.zzj().B
                } else {
                    target.zzj().z
                }
            }
            4 -> {
                target.zzj().E
            }
            else -> {
                target.zzj().C
            }
        }
        // One to three arguments use the matching overload, and a single argument comes before the
        // message. Zero or more than three arguments log only the message and drop the arguments.
        when (list.size) {
            1 -> m0.a(list[0], str)
            2 -> m0.c(str, list[0], list[1])
            3 -> m0.d(str, list[0], list[1], list[2])
            else -> m0.b(str)
        }
    }

    /**
     * Formats only when the PlayCore tag is loggable at INFO, so the formatting cost is skipped
     * otherwise; target supplies the tag prefix.
     */
    fun logInfo(format: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            LogInstrumentation.i("PlayCore", formatMessage(target as String?, format, *args))
        }
    }

    companion object {
        /**
         * Wraps a memory cache hit as a result. The bitmap becomes a BitmapDrawable for the
         * request's resources, and the disk cache key and sampled flag are read from extras,
         * falling back to null and false when absent or of another type.
         */
        @JvmStatic
        fun toResult(loader: o8.i_2?, request: t8.i_2, key: r8.a_2, value: r8.b_2): t8.p_2 {
            val bitmap = value.a
            val resources = request.a.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val extras = value.b
            val cachedKey = extras["coil#disk_cache_key"]
            val diskCacheKey = if (cachedKey is String) cachedKey else null
            val sampled = extras["coil#is_sampled"]
            val isSampled = if (sampled is Boolean) sampled else false
            // Touches x8.e_2 so its static state is initialized
            x8.e_2.a
            // A null loader gives false.
            val isPlaceholderCached = loader != null && loader.g
            return t8.p_2(drawable, request, 1, key, diskCacheKey, isSampled, isPlaceholderCached)
        }

        /**
         * Formats with Locale.US only when arguments exist, so a message containing % with no
         * arguments passes unchanged. On a bad format the raw message is kept and the arguments
         * are appended, so Got %d with x becomes Got %d [x]. The tag is always prefixed, and a
         * null tag prints as null.
         */
        @JvmStatic
        fun formatMessage(tag: String?, message: String, vararg args: Any?): String {
            var formattedMessage = message
            if (args.isNotEmpty()) {
                try {
                    formattedMessage = String.format(Locale.US, message, *args)
                } catch (error: IllegalFormatException) {
                    LogInstrumentation.e("PlayCore", "Unable to format $formattedMessage", error)
                    formattedMessage = formattedMessage + " [" + TextUtils.join(", ", args) + "]"
                }
            }
            return "$tag : $formattedMessage"
        }
    }
}
