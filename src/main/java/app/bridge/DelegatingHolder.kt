/*
 * Holds one delegate object plus a numeric type tag, and each constructor sets both. Methods that
 * use the delegate cast it to the type they expect, so calling one on a holder built around
 * another delegate throws ClassCastException. The nullable casts in the analytics, product and
 * login-model methods are the exception: they accept a null delegate. The groups are: big-endian
 * byte reading over a ByteBuffer; notification-bundle lookups with a gcm.n. to gcm.notification.
 * key fallback; pointer-state merging; Parcel writes; callbacks for analytics, install referrer,
 * menus, auth and connections; and environment getters with defaults.
 */
package app.bridge

import app.core2.BaseApplication

import android.app.Service
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MenuItem

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.z_2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ixnerex.whitelabel.auth.api.config.Environment
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.j_2
import com.google.android.gms.common.api.internal.l0_2
import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.reflect.h0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderProduct
import com.useinsider.insider.b3_2
import com.useinsider.insider.f3_2
import com.useinsider.insider.k2
import com.useinsider.insider.m3_2

import activityresult.ResultCallback
import android.os.IBinder
import application.AbstractApplication
import appcompat.CompatDelegate
import appcompat.ToolbarBar
import authclient.AuthClientBase
import authclient.AuthRequest
import authservice.AuthClientImpl
import authservice.AuthServiceProxy
import clientinfo.ClientInfoBuilder
import collection.LongMap
import crashguard.CrashGuard
import crypto.CryptoSettings
import display.DisplayLog
import display.TimerCallback
import drm.DrmEventHub
import drm.SessionError
import drmids.SchemeIds
import events.DisplayCallbacks
import functions.ArrayFunction
import gestures.PointerEventBatch
import handlers.EventHandler
import layout.PositionMapper
import listeners.DisplayListener
import measurement.ServiceLogger
import measurement.ServiceRuntime
import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback
import menuhost.ToolbarItemListener
import menuhost.ToolbarMenuListener
import messaging.TimerHost
import network.ApiFailure
import network.ApiSuccess
import operators.CombineOperator
import parcels.ParcelSupport
import pointer.PointerChange
import pointer.PointerInput
import pointer.PointerRecord
import reactive.Mapper
import referrer.ReferrerCallback
import registry.Registry
import sdkconfig.SdkContext
import units.TextSize
import units.TextSizeType
import uow.Partner
import app.support3.UserAgentBuilder
import viewmodel.CreationParams

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.UUID

import kotlin.math.min

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Response

class DelegatingHolder : ByteReader, Mapper, l0_2, f3_2, b3_2, InstallReferrerStateListener, Environment, PresenterCallback, TimerCallback, DisplayListener, MenuCallback, ResultCallback, EventHandler, j_2 {
    // Variant tag set by each constructor
    @JvmField
    val type: Int

    /**
     * Most constructors set this; the (type, flag) constructor leaves it null, so only methods
     * that cast to a nullable type can run on such a holder.
     */
    @JvmField
    var delegate: Any? = null

    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    constructor(referrerClient: InstallReferrerClient, callback: ReferrerCallback) {
        type = 10
        delegate = referrerClient
    }

    constructor(bundle: Bundle) {
        type = 13
        // Bundle's copy constructor is used, so keys the caller adds or removes later are not seen
        // by the lookups below.
        delegate = Bundle(bundle)
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationParams) {
        type = 1
        delegate = h0_2(store, factory, extras)
    }

    constructor(context: Context, listener: z_2) {
        type = 9

        delegate = GestureDetector(context, listener, null)
    }

    constructor(type: Int) {
        this.type = type
        // Tags 5 and 25 get a HashMap and a minute-precision date formatter. Any other tag, such
        // as 3, gets an empty LongMap, which is the pointer-record map that mergeRecords expects.
        delegate = when (type) {
            5 -> HashMap<Any, Any>()
            25 -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
            else -> LongMap<Any>()
        }
    }

    constructor(byteBuffer: ByteBuffer) {
        type = 0
        delegate = byteBuffer

        // Setting the order changes the caller's buffer object too, since the same instance is
        // stored. The readers below assemble multi-byte values from single bytes anyway.
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * Keeps only keys starting with "google.c.a." plus "from". For example, {google.c.a.c_id,
     * from, gcm.n.title} becomes {google.c.a.c_id, from}. The loop walks the original's keys while
     * removing from the copy, so the set being iterated is never modified.
     */
    fun filterNonAnalyticsKeys(): Bundle {
        val extras = delegate as Bundle
        val copy = Bundle(extras)
        for (key in extras.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                copy.remove(key)
            }
        }
        return copy
    }

    // Builds the pointer changes for this event and keeps the state of pointers that are still down
    fun mergeRecords(event: com.useinsider.insider.s_2, positionMapper: PositionMapper): PointerEventBatch {
        val previous = delegate as LongMap<PointerRecord>
        val inputs = event.b as List<PointerInput>
        val changes = LongMap<PointerChange>(inputs.size)
        val size = inputs.size
        for (i in 0 until size) {
            val input = inputs[i]
            val id = input.id
            val record = previous.get(id)
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // On the first sighting of a pointer id, its previous uptime and position equal the
            // current ones and previousDown is false, so the change reads as a fresh press.
            if (record == null) {
                previousUptime = input.uptime
                previousPosition = input.position
                previousDown = false
            } else {
                previousUptime = record.uptime
                previousDown = record.down
                // Records keep screen coordinates, and the mapper converts the old position so it
                // is comparable with input.position from the current event.
                previousPosition = positionMapper.toLocal(record.screenPosition)
            }
            val changeId = input.id
            changes.store(
                PointerChange(
                    changeId, input.uptime, input.position, input.down, input.pressure,
                    previousUptime, previousPosition, previousDown,
                    input.type, input.historical, input.scrollDelta, input.originalPosition
                ),
                changeId
            )
            // A pointer that is still down overwrites its record for the next event. A released
            // pointer is removed, so a later event reusing its id starts as a new press.
            val down = input.down
            if (down) {
                previous.store(PointerRecord(input.uptime, input.screenPosition, down), id)
            } else {
                previous.remove(id)
            }
        }
        return PointerEventBatch(changes, event)
    }

    fun onCallback(dispatcher: DrmEventHub?) {

    }

    @Throws(EndOfDataException::class)
    override fun readUInt8(): Short {
        val buffer = delegate as ByteBuffer
        // Nothing is consumed when the buffer is empty, and the exception is the only end-of-data
        // signal for this reader.
        if (buffer.remaining() < 1) {
            throw EndOfDataException()
        }
        // Masking with 0xff makes the signed byte -1 come out as 255, so results range 0 to 255.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    fun hasFlag(flag: String): Boolean {
        return false
    }

    fun setUserProperty(key: String, value: String?) {
        val analytics = this.delegate as FirebaseAnalytics?
        if (analytics != null) {
            val measurement = analytics.a
            // A null value is passed through unchanged. The debug log below is written even when
            // no analytics instance is held.
            measurement.e(n1_2(measurement, null, key, value, false, 2))
        }
        LogInstrumentation.d("FirebaseAnalyticsHelper", "User Property [$key] added. Value [$value]")
    }

    fun getServiceComponent(): ServiceLogger {
        val logger = ServiceRuntime.getInstance(delegate as Service, null, null).logger
        ServiceRuntime.ensureInitialized(logger)
        return logger
    }

    override fun read(byteCount: Int, buffer: ByteArray): Int {
        val source = delegate as ByteBuffer
        // The copy always starts at offset 0 of the target array. A result of -1 means
        // min(byteCount, remaining) was 0; otherwise it is the number of bytes copied, e.g. a
        // request for 10 with 4 remaining returns 4.
        val count = min(byteCount, source.remaining())
        if (count == 0) {
            return -1
        }
        source.get(buffer, 0, count)
        return count
    }

    override fun O(result: ConnectionResult) {
        val m = delegate as m_2
        // The assignment and the k call run while q is held, and the finally block releases it
        // even if k throws.
        m.q.lock()
        try {
            m.n = result
            m_2.k(m)
        } finally {
            m.q.unlock()
        }
    }

    override fun a() {
        val products = this.delegate as Array<InsiderProduct>?
        if (products != null) {
            try {
                if (products.isNotEmpty()) {
                    for (product in products) {
                        if (product.isProductValid) {
                            Insider.Instance.tagEvent("wishlist_page_view").addParameters(product.productSummary).build()
                            m3_2.L(k2.visitWishlistPage, 4, product.productSummary)
                        }
                    }
                }
            } catch (e: Exception) {
                Insider.Instance.putException(e)
            }
        }
    }

    override fun accept(arg1: Any, another: Any) {
        val options = this.delegate as AuthRequest?

        val client: AuthClientBase = arg1 as AuthClientImpl
        val callback = another as TaskCompletionSource<Any?>

        val service = client.getService() as AuthServiceProxy

        val data = Parcel.obtain()
        data.writeInterfaceToken(service.c)
        val marker = ParcelSupport.marker
        // The presence flag 1 or 0 is written before the request body, so the receiving side can
        // tell a null request from an empty one.
        if (options == null) {
            data.writeInt(0)
        }
        else {
            data.writeInt(1)
            options.writeToParcel(data, 0)
        }

        try {
            // No reply parcel is used and the call does not wait.
            service.b.transact(1, data, null, IBinder.FLAG_ONEWAY)
        }
        finally {
            data.recycle()
        }
        callback.setResult(null)
    }

    override fun apply(value: Any): Any? {
        // The single value is wrapped in a one-element array because the combiner takes an
        // argument array.
        return ((delegate as CombineOperator).combiner as ArrayFunction).apply(arrayOf<Any?>(value))
    }

    override fun b() {
        (delegate as com.useinsider.insider.q_2).V().edit().remove("stored_latest_session_data").apply()
        m3_2.L(k2.sessionDataCleared, 4)
    }

    override fun onImpressionTimerFinished() {
        val reference = (delegate as TimerHost).display
        // onImpression fires only when both the message and its callbacks are present; otherwise
        // the timer finishing has no effect.
        if (reference.inAppMessage != null && reference.callbacks != null) {
            DisplayLog.debug("Impression timer onFinish for: " + (delegate as TimerHost).display.inAppMessage!!.metadata.campaignId as String)
            val rawBonus = (delegate as TimerHost).display.callbacks as DisplayCallbacks
            rawBonus.onImpression()
        }
    }

    fun onResult(dispatcher: DrmEventHub?) {

    }

    fun writeByte2(byte: Byte) {
        val parcel = delegate as Parcel
        parcel.writeByte(byte)
    }

    fun writeFloat2(float: Float) {
        val parcel = delegate as Parcel
        parcel.writeFloat(float)
    }

    override fun getAppVersion(): String {
        return "18.59.0"
    }

    override fun getChannel(): String {
        return "android-app"
    }

    override fun getClientInfo(): String {
        return ClientInfoBuilder.getClientInfo(BaseApplication.instance.applicationContext).toString()
    }

    override fun getCompanyId(): String {
        // With no login model, each of these getters falls back to its fixed default.
        val model = delegate as LoginWLModel?
        return model?.companyId ?: "1"
    }

    override fun getDomain(): String {
        val model = delegate as LoginWLModel?
        return model?.domain ?: "www.travelhub.example"
    }

    override fun getExtraHeaders(): Map<String, String> {
        AbstractApplication.instance.sessionConfig().headerProvider
        return LinkedHashMap()
    }

    override fun getFacebookId(): String {
        return "YOUR_FACEBOOK_APP_ID"
    }

    override fun getLanguage(): String {
        return AbstractApplication.instance.sessionConfig().locale.language
    }

    override fun getLoginCompanyId(): String {
        val model = delegate as LoginWLModel?
        return model?.loginCompanyId ?: "travelhub"
    }

    override fun getSite(): String {
        return AbstractApplication.instance.sessionConfig().locale.site
    }

    override fun getUow(): String {
        return Partner.currentUow()
    }

    override fun getUpaId(): String {
        return AbstractApplication.instance.sessionConfig().upaId()
    }

    override fun getUserAgent(): String {
        return UserAgentBuilder.build()
    }

    // Writes a type tag, then the value unless the raw type is zero
    fun writeTextSize(size: Long) {
        val sizeType = TextSize.typeOf(size)
        val isZeroType = TextSizeType.isSame(sizeType, 0L)
        // A zero type writes tag 0 and no float. The two type constants checked next map to tags 1
        // and 2.
        var tag = 0
        if (!isZeroType) {
            if (TextSizeType.isSame(sizeType, 4294967296L)) {
                tag = 1
            } else if (TextSizeType.isSame(sizeType, 8589934592L)) {
                tag = 2
            }
        }
        // The tag byte always comes first, and the float follows only for a nonzero type. This
        // gives 1 byte for a zero type and 5 bytes otherwise.
        writeByte2(tag.toByte())
        if (!TextSizeType.isSame(TextSize.typeOf(size), 0L)) {
            writeFloat2(TextSize.floatValue(size))
        }
    }

    override fun onMenuChanged(menu: MenuModel) {
        val menuCallback = (this.delegate as ActionMenuView).L
        if (menuCallback != null) {
            menuCallback.onMenuChanged(menu)
        }
    }

    fun getBoolean(key: String): Boolean {
        val value = getString(key)
        // "1" or any casing of "true" yields true; a missing key or any other text yields false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    @Throws(EndOfDataException::class)
    override fun readUInt16(): Int {
        // Kotlin evaluates the left read first, so that byte is the high one: 0x12 then 0x34 gives
        // 0x1234 (4660). If only one byte remains, it is consumed before the second read throws.
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    fun getDefaultSettings(): CryptoSettings? {
        return null
    }

    fun getRequestState(): SessionError? {
        return delegate as SessionError?
    }

    /**
     * Empty or missing values give null. "12" gives 12, while "abc" is logged with the
     * prefix-stripped key and gives null.
     */
    fun getInteger(key: String): Int? {
        val string = getString(key)
        if (!TextUtils.isEmpty(string)) {
            try {
                return string!!.toInt()
            } catch (eNfEx: NumberFormatException) {
                LogInstrumentation.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix(key) + "(" + string + ") into an int"
                )
                return null
            }
        }
        return null
    }

    fun getJsonArray(key: String): JSONArray? {
        val arrayStr = getString(key)
        // A missing or empty value gives null silently; malformed JSON is logged and also gives
        // null.
        if (!TextUtils.isEmpty(arrayStr)) {
            try {
                return JSONArray(arrayStr)
            } catch (ex: JSONException) {
                LogInstrumentation.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripGcmPrefix(key) +
                        ": " + arrayStr + ", falling back to default"
                )
                return null
            }
        }
        return null
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // The whole handler is skipped while the guard reports this instance as crashing, and any
        // Throwable inside is routed back to the guard.
        if (!CrashGuard.isCrashing(this)) {
            try {
                // Any other code leaves "is_referrer_updated" unset.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            val response = (delegate as InstallReferrerClient).installReferrer
                            val referrerUrl = response.installReferrer
                            // The referrer URL is saved only if it contains one of the two checked
                            // substrings. The updated flag below is set either way once the read
                            // succeeds.
                            if (referrerUrl != null && (referrerUrl.contains("fb") || referrerUrl.contains("facebook"))) {
                                val referrerEditor = SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                                referrerEditor.putString("install_referrer", referrerUrl)
                                referrerEditor.apply()
                            }
                            val editor = SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                            editor.putBoolean("is_referrer_updated", true)
                            editor.apply()
                        }
                        catch (e: RemoteException) {
                            // Referrer details could not be read
                        }
                    }

                    // An unsupported feature still marks the referrer as updated, so the flag
                    // covers both outcomes.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        val editor = SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        editor.putBoolean("is_referrer_updated", true)
                        editor.apply()
                    }
                }
            }
            catch (t: Throwable) {
                CrashGuard.handle(this, t)
            }
        }
    }

    override fun onMenuOpened(menu: MenuModel): Boolean {
        val callback = (this.delegate as CompatDelegate).window.callback
        callback?.onMenuOpened(108, menu)
        // Returns true whether or not the window has a callback.
        return true
    }

    /**
     * Resolution order is: a direct value for key, then the resource named by key + "_loc_key",
     * formatted with the JSON array under key + "_loc_args". For example, body_loc_key="welcome"
     * and body_loc_args='["x"]' give getString(id, "x").
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }

        val resKey = key + "_loc_key"
        val resName = getString(resKey)
        // Null is returned when neither a direct value nor a resource name exists, and logged when
        // the named resource is missing (id 0).
        if (TextUtils.isEmpty(resName)) {
            return null
        }

        val resourceId = resources.getIdentifier(resName, "string", packageName)
        if (resourceId == 0) {
            LogInstrumentation.w(
                "NotificationParams",
                stripGcmPrefix(resKey) + " resource not found: " + key + " Default value will be used."
            )
            return null
        }

        val argsKey = key + "_loc_args"
        val argsArray = getJsonArray(argsKey)
        var args: Array<String?>? = null
        // optString turns non-string JSON elements into text. A malformed args array becomes null
        // above, so the unformatted string is returned.
        if (argsArray != null) {
            args = ArrayList<String?>().apply {
                for (i in 0 until argsArray.length()) {
                    add(argsArray.optString(i))
                }
            }.toTypedArray()
        }
        if (args == null) {
            return resources.getString(resourceId)
        }

        // Too few arguments for the format raise MissingFormatArgumentException, which is logged
        // and turned into null.
        return try {
            resources.getString(resourceId, *args)
        } catch (e: MissingFormatArgumentException) {
            LogInstrumentation.w(
                "NotificationParams",
                "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.",
                e
            )
            null
        }
    }

    /**
     * A 2xx response becomes ApiSuccess with the body. Other codes become ApiFailure with that
     * code and the error body's text as the message. Any thrown Exception is reported as code 500.
     */
    suspend fun safeApiCall(call: suspend () -> Response<*>): Any {
        return try {
            val response = call()
            if (response.isSuccessful) {
                ApiSuccess(response.body())
            } else {
                val error = Throwable(response.errorBody()?.string())
                ApiFailure(response.code(), error)
            }
        } catch (e: Exception) {
            ApiFailure(500, e)
        }
    }

    fun getUuid(): UUID {
        return SchemeIds.DEFAULT
    }

    override fun skip(byteCount: Long): Long {
        val buffer = delegate as ByteBuffer
        // The skip is clamped to the bytes remaining, so skipping 10 with 3 left moves 3 and
        // returns 3.
        val count = min(buffer.remaining().toLong(), byteCount).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }

    fun getState(): Int {
        return 1
    }

    override fun toString(): String {
        // Only tag 2 prints the registry together with its item keys; every other tag uses the
        // default Object text.
        return when (type) {
            2 -> {
                val registry = delegate as Registry
                "$registry: ${registry.items.keys}"
            }
            else -> super.toString()
        }
    }

    fun getString(key: String): String? {
        var resolvedKey = key

        val bundle = delegate as Bundle

        // The long-form key is tried only when the short "gcm.n." key is absent and the long form
        // exists. For example, "gcm.n.title" falls back to "gcm.notification.title"; otherwise the
        // original key is used and may return null.
        if (!bundle.containsKey(resolvedKey) && resolvedKey.startsWith("gcm.n.")) {
            var safeKey = resolvedKey
            if (resolvedKey.startsWith("gcm.n.")) {
                safeKey = safeKey.replace("gcm.n.", "gcm.notification.")
            }

            if (bundle.containsKey(safeKey)) {
                resolvedKey = safeKey
            }
        }

        return bundle.getString(resolvedKey)
    }

    fun logEvent(eventName: String, bundle: Bundle?) {
        val analytics = delegate as FirebaseAnalytics?
        if (analytics != null) {
            val measurement = analytics.a
            // Mirrors setUserProperty, with the event name and bundle passed instead; the log line
            // is written even without an analytics instance.
            measurement.e(n1_2(measurement, null, eventName, bundle, false, 1))
        }
        LogInstrumentation.d("FirebaseAnalyticsHelper", "Event logEvent [$eventName] sent. $bundle")
    }

    override fun x(cause: Int) {
        val m = delegate as m_2
        val lock = m.q
        lock.lock()
        try {
            // This branch applies only when p is not already set and o exists with l() true. It
            // then sets p, reports the suspension to e and returns early. In every other case p is
            // cleared and j is called.
            if (!m.p) {
                val lastResult = m.o
                if (lastResult != null && lastResult.l()) {
                    m.p = true
                    m.e.onConnectionSuspended(cause)
                    return
                }
            }
            m.p = false
            m_2.j(m, cause)
        } finally {
            // The unlock also runs on the early return above.
            lock.unlock()
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (this.delegate as ActionMenuView).Q
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuListener).toolbar as Toolbar
            val handled: Boolean
            // The toolbar's W gets the first chance to handle the item. Only if it declines does
            // the action bar's window callback receive it, with feature id 0.
            if (toolbar.W.a(item)) {
                handled = true
            } else {
                val itemListener = toolbar.b0
                handled = if (itemListener != null) {
                    ((itemListener as ToolbarItemListener).actionBar as ToolbarBar).windowCallback.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (handled) {
                return true
            }
        }
        // False also covers the case where no listener is attached.
        return false
    }

    override fun z(bundle: Bundle?) {
        val m = delegate as m_2
        m.q.lock()
        try {
            val current = m.m
            // An incoming bundle is adopted when none is stored, or merged into the stored one. A
            // null bundle leaves the stored one unchanged, and n and k are then updated either
            // way.
            if (current == null) {
                m.m = bundle
            }
            else if (bundle != null) {
                current.putAll(bundle)
            }
            m.n = ConnectionResult.e
            m_2.k(m)
        } finally {
            m.q.unlock()
        }
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        (this.delegate as CompatDelegate).closeMenu(menu)
    }

    override fun onActivityResult(result: Any?) {
        val act = delegate as SplashActivity
        // Startup continues whatever result is delivered.
        act.continueStartup()
    }

    companion object {
        /**
         * Drops the six-character "gcm.n." prefix for log messages, e.g. "gcm.n.title" becomes
         * "title"; other keys are returned unchanged.
         */
        @JvmStatic
        fun stripGcmPrefix(key: String): String =
            if (key.startsWith("gcm.n.")) key.substring(6) else key

        /**
         * True when either the short or the long form of the key holds exactly "1".
         */
        @JvmStatic
        fun isNotificationFlagSet(extras: Bundle): Boolean =
            "1" == extras.getString("gcm.n.e") ||
                "1" == extras.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
    }
}
