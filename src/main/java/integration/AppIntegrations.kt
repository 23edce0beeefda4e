/*
 * Gathers many unrelated callback, factory and encoder interfaces into one class whose overrides
 * each hand work to a platform API or app helper: media sources are fed from byte buffers, GIF
 * data is written to files, schedules become hour-minute pairs, and message text becomes scrambled
 * codewords. The companion object keeps process-wide mutable state (application context, Insider
 * user and instance, trip mode city) that every caller shares. buildInsiderPayload reads the
 * Insider pair and returns an empty JSON object while either is unset. Instance methods create the
 * FlightStatusTracker and ConsentManager singletons on the first call that finds them null, under
 * a lock on this object.
 */
package integration

import android.content.Context
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.util.Log
import app.core2.BaseApplication
import app.core2.Resource
import app.extras.ExtrasListener
import app.helpers.ResourceHolder
import app.platform.TokenCache
import app.shared2.RequestFinisher
import app.shared2.RequestItem
import app.shared2.RequestLifecycle
import app.support3.TypedRemoteConfig
import app.tracking.TrackerLogger
import app.tracking3.FlightStatusTracker
import app.tripmode.schedule.HourMinute
import app.tripmode.schedule.ScheduleTimes
import app.ui.helpers.UiHelpers
import app.util5.AppUtils
import buffers.BufferWriter
import callbacks.ImageCallback
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.reflect.w_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderUser
import com.useinsider.insider.k2
import com.useinsider.insider.m3_2
import com.useinsider.insider.s2_2
import com.useinsider.insider.x_2
import common.AppContextHolder
import common.ConsentManager
import common.LogLevel
import config.ConfigProvider
import encoding.DecodeOptions
import encoding.Encoder
import executors.ObjectFactory
import executors.ThreadFactories
import frames.FrameSampler
import gif.GifDrawable
import imagerequest.ImageRequest
import imagerequest.ImageRequestError
import imagerequest.ImageRequestListener
import media.BridgeHandler
import media.ByteBufferDataSource
import message.MessageEncoder
import message.MessageWriter
import names.PackageFqName
import org.json.JSONObject
import seek.SeekListener
import sources.ConfigSource
import text.StringUtils
import versions.VersionPrefix
import versions.VersionedName
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.Provider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppIntegrations : ObjectFactory, BridgeHandler, ExtrasListener, ImageCallback, SeekListener, ImageRequestListener, OnCompleteListener<Void>, Encoder, MessageEncoder, RequestLifecycle, RequestFinisher, ScheduleTimes, FrameSampler {
    override fun onImageRequestSuccess(request: ImageRequest) {
        TrackerLogger.log("Image Request Success Url: ${request.url}")
    }

    override fun recycleRequest(item: RequestItem) {
        item.recycle()
    }

    /**
     * Returns null when AppUtils finds no departure countdown for the schedule; otherwise the
     * pair's first and second values are passed in that order to HourMinute.
     */
    override fun getDepartureTime(schedule: Schedule): HourMinute? {
        return AppUtils.getDepartureCountdown(schedule)?.let {
            HourMinute(
                it.first,
                it.second
            )
        }
    }

    /**
     * A null provider uses the default provider lookup of KeyPairGenerator.getInstance(algorithm),
     * otherwise only the given provider is asked; both throw NoSuchAlgorithmException for an
     * algorithm they cannot supply.
     */
    override fun createKeyPairGenerator(
        algorithm: String,
        provider: Provider?
    ): Any {
        if(provider == null)
            return KeyPairGenerator.getInstance(algorithm)
        return KeyPairGenerator.getInstance(algorithm, provider)
    }

    override fun create(): Any {
        // Each call builds a new pool whose threads are created on demand, reused while idle, and
        // named from the pattern.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
    }

    override fun shutdownExecutor(o: Any?) {
        // A non-ExecutorService argument throws ClassCastException and null throws
        // NullPointerException; shutdown lets submitted tasks finish but accepts no new ones.
        val executorService = o as ExecutorService?
        executorService!!.shutdown()
    }

    override fun normalizeTimeout(timeout: Long): Long {
        return timeout
    }

    override fun onRequestDone(item: RequestItem) {

    }

    override fun getArrivalTime(schedule: Schedule): HourMinute? {
        return AppUtils.getArrivalCountdown(schedule)?.let {
            HourMinute(
                it.first,
                it.second
            )
        }
    }

    override fun setDataSourceFromBuffer(
        source: MediaExtractor,
        buffer: Any
    ) {
        // The buffer must be a ByteBuffer or null or the cast throws; it is wrapped in
        // ByteBufferDataSource before reaching the extractor.
        source.setDataSource(ByteBufferDataSource(buffer as ByteBuffer?))
    }

    /**
     * Returns 1 for every input; the options are not read.
     */
    override fun getFrameSampleSize(options: DecodeOptions): Int {
        return 1
    }

    /**
     * Collects characters from the writer until none remain or w_2.C at the new position stops
     * returning 5, prefixes a length field, then writes every collected value, length field
     * included, as a scrambled codeword.
     */
    override fun encodeMessage(writer: MessageWriter) {
        val sb = StringBuilder()
        // Placeholder for the length field, set once the data length is known
        sb.append(0.toChar())
        while(writer.hasMoreCharacters()) {
            sb.append(writer.currentChar())
            writer.position++
            if(w_2.C(writer.message, writer.position, 5) != 5) {
                // Stops collecting and records 0 as the writer's new encoding when the check at
                // the advanced position gives anything other than 5.
                writer.newEncoding = 0
                break
            }
        }
        val codewords = writer.codewords
        // Excludes the placeholder at index 0; totalLen adds one for that field to the codewords
        // already written.
        val messageLen: Int = sb.length - 1
        val totalLen: Int = codewords.length + messageLen + 1
        writer.updateSymbolInfo(totalLen)
        // Padding is needed when the symbol chosen for totalLen still has spare data capacity.
        val mustPad = writer.symbolInfo.dataCapacity - totalLen > 0
        // The length field is filled only when characters remain or padding follows; otherwise the
        // placeholder 0 stays as the first value.
        if(writer.hasMoreCharacters() || mustPad) {
            // Lengths up to 249 fit in one value, so a length of 100 is written as 100.
            if(messageLen <= 249) {
                sb.setCharAt(0, messageLen.toChar())
            } else if(messageLen <= 1555) {
                sb.setCharAt(0, (249 + messageLen / 250).toChar())
                sb.insert(1, (messageLen % 250).toChar())
            } else {
                // Lengths above 1555 throw IllegalStateException carrying the length.
                throw IllegalStateException("Message length not in valid ranges: " + Integer.toString(
                    messageLen
                ))
            }
        }
        val to = sb.length
        for(from in 0 until to) {
            val current = sb[from]
            // Each value is scrambled with an offset taken from its codeword position
            val hash: Int = (codewords.length + 1) * 149 % 255 + 1 + current.code
            val newValue: Int = if(hash > 255) {
                hash - 256
            } else {
                hash
            }
            writer.writeCodeword(newValue.toChar())
        }
    }

    override fun encodeToFile(
        flushOpt: Any,
        os: File,
        options: DecodeOptions
    ): Boolean {
        // flushOpt must be a ResourceHolder holding a GifDrawable; a wrong type throws
        // ClassCastException here, outside the try.
        val drawable: GifDrawable = (flushOpt as ResourceHolder).get() as GifDrawable
        var result = false
        try {
            // Writes through a read-only view, so the decoder buffer's own position and limit are
            // not moved by the write.
            BufferWriter.write(
                drawable.state.frameLoader.decoder.buffer.asReadOnlyBuffer(),
                os
            )
            // Stays false only when write throws IOException, which is caught and logged; any
            // other exception propagates to the caller.
            result = true
        } catch(e: IOException) {
            // The warning is skipped when that level is not loggable for the tag.
            if(Log.isLoggable(
                    "GifEncoder",
                    Log.WARN
                )
            ) {
                LogInstrumentation.w(
                    "GifEncoder",
                    "Failed to encode GIF drawable data",
                    e
                )
            }
        }
        return result
    }

    override fun onImageRequestFailed(
        request: ImageRequest,
        error: ImageRequestError
    ) {
        // A null cause message is printed as the text null by the string template.
        TrackerLogger.log("Image Request Fails Url: ${request.url}, Throwable: ${error.getCause().message}")
    }

    companion object {
        /**
         * Static fields shared by every instance and thread; insider and insiderUser feed
         * buildInsiderPayload.
         */
        var appContext: Context? = null
        var insiderUser: InsiderUser? = null
        var insider: x_2? = null

        var tripModeCity: TripModeCity? = null

        /**
         * Builds a JSON object from a copy of the current Insider attributes for the current user.
         * @return the attributes as JSON, or an empty JSONObject when Insider or the user is not set
         */
        fun buildInsiderPayload(): JSONObject {
            try {
                // Either field unset yields an empty object rather than an exception.
                val insiderInstance: x_2 = insider ?: return JSONObject()
                val user: InsiderUser = insiderUser ?: return JSONObject()
                val insiderId = user.getInsiderID()
                val finalPayload = JSONObject()
                try {
                    insiderInstance.u()

                    // Copy the current attributes
                    val attrs = ConcurrentHashMap(insiderInstance.k)
                    insiderInstance.k(insiderId, attrs)
                    insiderInstance.v()

                    x_2.m(attrs)
                    // Working on the ConcurrentHashMap copy keeps the steps above from changing
                    // insiderInstance.k through this map; on success the converted copy is
                    // returned.
                    return s2_2.T(attrs)
                } catch(e: Exception) {
                    // An exception from the inner steps is passed to insiderInstance.j and the
                    // empty finalPayload is returned.
                    insiderInstance.j(e)
                }
                return finalPayload
            } catch(e: Exception) {
                // Failures outside the inner try, such as getInsiderID throwing, are reported
                // through Insider.Instance.putException.
                Insider.Instance.putException(e)
                return JSONObject()
            }
        }

        /**
         * Wraps the message in an error Resource whose error type is ON_DEMAND.
         */
        fun createErrorState (error: String): Resource<Nothing> {
            return Resource.error(
                error,
                errorType = Resource.ErrorType.ON_DEMAND
            )
        }

        /**
         * Creates a new Path with one straight segment from (x0, y0) to (x1, y1).
         */
        fun buildLinePath(x0: Float, y0: Float, x1: Float, y1: Float): Path {
            return Path().apply {
                moveTo(x0, y0)
                lineTo(x1, y1)
            }
        }

        /**
         * Forwards its arguments unchanged to logWithTag.
         */
        fun logInfo(priority: LogLevel, tag: String, message: String) {
            logWithTag(
                priority,
                tag,
                message
            )
        }

        fun logFormatted(priority: LogLevel, tag: String, defaultMessage: String?, vararg args: Any?) {
            // Only takes the logging lock; nothing is written
            synchronized(AppContextHolder.lock) {}
        }

        fun logWithTag (priority: LogLevel, customTag: String, message: String) {
            // Only takes the logging lock; nothing is written
            synchronized(AppContextHolder.lock) {}
        }

        fun parseVersionedName(name: String, packageFqName: PackageFqName): VersionedName? {
            // Takes the first VersionPrefix in values() order whose package equals packageFqName
            // and whose prefix starts the name; no match returns null.
            val prefix = VersionPrefix.values().run {
                var result: VersionPrefix? = null
                for (item in this) {
                    if (item.packageFqName == packageFqName && StringUtils.startsWith(name, item.prefix, false)) {
                        result = item
                        break
                    }
                }
                result
            }
            if (prefix != null) {
                // The suffix must be non-empty and all ASCII digits: with a matched prefix "ab",
                // the name "ab12" gives 12, while "ab" and "ab1x" both give null.
                val suffix = name.substring(prefix.prefix.length)
                return if (suffix.isEmpty()) null
                else {
                    var number = 0
                    var isNumeric = true
                    for (element in suffix) {
                        // Subtracting the code of '0' maps '0'..'9' to 0..9; any other character
                        // falls outside that range and ends the parse.
                        val digit = element.code - '0'.code
                        if (digit !in 0..9) {
                            isNumeric = false
                            break
                        }
                        // Digit strings long enough to exceed Int wrap around without an error.
                        number = number * 10 + digit
                    }

                    if (!isNumeric) null
                    else VersionedName(prefix, number)
                }
            } else return null
        }
    }

    fun getDefaultDomain(): String {
        val t = BaseApplication.instance
        // Returns the environment's domain when it is non-null, otherwise the fixed fallback
        // string.
        return UiHelpers.getSharedInstance().getComponents().environment.getDomain() ?: run {
            UiHelpers.getSharedInstance().getComponents().defaultSite
            "www.travel-site.example"
        }
    }


    /**
     * The unlocked read returns an existing tracker quickly, and the second read inside
     * synchronized(this) stops a thread that waited for the lock from replacing a tracker another
     * thread has just stored.
     */
    fun getOrCreateConfigInstance(): FlightStatusTracker {
        return FlightStatusTracker.instance
            ?: synchronized(this) {
                FlightStatusTracker.instance?.let { return it }
                val t = BaseApplication.instance
                val exceptionTracker = UiHelpers.getSharedInstance().getComponents().exceptionTracker
                val tracker = FlightStatusTracker(exceptionTracker)
                FlightStatusTracker.instance = tracker
                tracker
            }
    }

    /**
     * The task's result is not inspected, so the same call runs whether the task succeeded or
     * failed.
     */
    override fun onComplete(task: Task<Void>) {
        m3_2.L(
            k2.showNativeRatingFlowSuccess,
            4
        )
    }

    @Synchronized
    fun getOrCreateManager(): ConsentManager {
        if(ConsentManager.instance == null) {
            val configProvider = ConfigProvider.getInstance(AppContextHolder.getApplicationContext())
            val configSource = ConfigSource()
            ConsentManager.instance =
                ConsentManager(
                    configProvider,
                    configSource
                )
        }
        return (ConsentManager.instance
            ?: throw UninitializedPropertyAccessException("instance"))
    }

    override fun setRetrieverSource(
        source: MediaMetadataRetriever,
        buffer: Any
    ) {
        // Same ByteBuffer wrapping as setDataSourceFromBuffer, applied to a metadata retriever.
        source.setDataSource(ByteBufferDataSource(buffer as ByteBuffer?))
    }

    fun isTripModeEnabled(): Boolean {
        // A missing property reader throws UninitializedPropertyAccessException in either read.
        var isTripModeDisabled = (TypedRemoteConfig.getPropertyReader()
            ?: throw UninitializedPropertyAccessException("remoteConfigPropertyReader")).readStringProperty("AND_TRIP_MODE_DISABLED")

        // When the string read gives null, readProperty with default false is tried next.
        if (isTripModeDisabled == null) {
            isTripModeDisabled = (TypedRemoteConfig.getPropertyReader() ?: throw UninitializedPropertyAccessException("remoteConfigPropertyReader")).readProperty("AND_TRIP_MODE_DISABLED", false)
        }

        // Trip mode is off only when the value equals "true" ignoring case, such as "TRUE"; null
        // or any other text leaves it on.
        return if (isTripModeDisabled != null) !isTripModeDisabled.equals("true", true) else true
    }


    fun hasValidAccessToken(): Boolean {
        // An uninitialized AuthApi counts as having no token; otherwise a null or blank token
        // gives false.
        if(AuthApi.isInitialized()) {
            val accessToken = AuthApi.get().accessToken
            return !(accessToken == null || StringUtils.isBlank(accessToken))
        }
        return false
    }

    fun removeAccessToken(accessToken: String) {
        synchronized(this) {
            synchronized(AppContextHolder.lock) {}

            synchronized (this) {
                // The token is marked by mapping it to the ACCESS_TOKEN_REMOVED text in
                // TokenCache.cache rather than being deleted.
                TokenCache.cache.put(
                    accessToken,
                    "ACCESS_TOKEN_REMOVED"
                )
            }
        }
    }
}
