/*
 * Adapts one shared `target` object to many unrelated callback interfaces: submenu hover timing,
 * image-load errors, fling decay, crypto provider lookup, reflection references, barcode encoding,
 * URL building, animation file parsing, digest keys, RPC headers, metadata headers and
 * bottom-sheet insets. Every override reads `target` and casts it to the one type it needs, so an
 * instance only works for the interfaces whose expected target type it was built with. A wrong
 * target type fails at the cast with ClassCastException. Most methods do their work through that
 * target's own members. Several overrides are fixed stubs that ignore their input.
 */
package app.flight

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.c_2
import com.google.android.gms.common.api.e_2
import com.google.android.gms.common.api.internal.a0_2
import com.google.android.gms.common.api.internal.c0_2
import com.google.android.gms.common.api.internal.w_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.reflect.g_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.useinsider.insider.b3_2
import com.useinsider.insider.e4_2
import com.useinsider.insider.k2
import com.useinsider.insider.m3_2
import com.useinsider.insider.q_2
import com.useinsider.insider.s_2
import com.useinsider.insider.v1_2
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Array
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.zip.ZipInputStream
import javax.crypto.NoSuchPaddingException
import org.json.JSONArray
import org.json.JSONObject
import app.home.DataStoreCollector
import integration.AppIntegrations
import unit.density.Density
import unit.density.LayoutDirection
import app.coroutines.CompositionResult
import app.coroutines.LottieResult
import app.coroutines.CoroutineSingletons
import app.animation.AnimationStates
import app.animation.DecaySpec
import app.api.ApiCall
import app.barcode.BarcodeWriter
import app.bits.BitGrid
import app.cache.CacheKeyUpdater
import app.collect.ReadOnlyMap
import app.constants.ClassLiteral
import app.crypto.EngineStrategy
import app.crypto.EngineWrapper
import app.declarations.ClassDescriptor
import app.declarations.ClassifierDescriptor
import app.declarations.ConstructorDescriptor
import app.declarations.GetterDescriptor
import app.declarations.ModuleDescriptor
import app.declarations.PackageFragmentDescriptor
import app.declarations.PackageViewDescriptor
import app.declarations.PropertyDescriptor
import app.declarations.SetterDescriptor
import app.declarations.TypeParameterDescriptor
import app.declarations.ValueParameterDescriptor
import app.descriptors.DeclarationVisitor
import app.descriptors.FunctionDescriptor
import app.encoding.BaseCodec
import app.fling.AnimationResult
import app.fling.ApproachAnimation
import app.fling.DecayAnimator
import app.fling.FlingContinuation
import app.formats.FormatNames
import app.functions.StepCallback
import app.graphics.GraphicsPath
import app.graphics.OutlineShape
import app.graphics.PathOutline
import app.graphics.ShapeOutline
import app.headers.ArrayCollector
import app.headers.HeaderReader
import app.identity.RestoreIdentifiersTask
import app.insets.InsetsSnapshot
import app.insets.WindowInsetsListener
import app.layout.LayoutItem
import app.logging.DebugLog
import app.metadata.AnnotationArgumentVisitor
import app.metadata.ArrayArgumentVisitor
import app.naming.ClassIdentifier
import app.naming.SimpleName
import app.oned.EanWriter
import app.painter.ImagePainter
import app.painter.LoadingState
import app.reflection.DeclarationContainer
import app.reflection.FunctionReference
import app.reflection.MutablePropertyReference0
import app.reflection.MutablePropertyReference1
import app.reflection.MutablePropertyReference2
import app.reflection.PropertyReference0
import app.reflection.PropertyReference1
import app.reflection.PropertyReference2
import app.reflection.ReflectionError
import app.request.ErrorOutcome
import app.request.LoadRequest
import app.request.RequestListener
import app.rpc.CallHeaders
import app.rpc.ClientStream
import app.rpc.TransportState
import app.sheet.BehaviorHolder
import app.support.BoundedCache
import app.target.ImageTarget
import app.toolbar.ToolbarController
import app.tournament.CascadingMenu
import app.tournament.MenuBuilderCallback
import app.tournament.MenuInfo
import app.tournament.MenuItemModel
import app.tournament.MenuModel
import app.tournament.SubmenuHoverRunnable
import app.types.TypeAliasDescriptor
import app.vector.ObjectVector
import app.widget.HoverListener
import app.widget.PopupListener

/**
 * Holds no state besides `target`, so each instance serves a single role decided when it is
 * constructed.
 */
open class ServiceAdapter : ImageTarget, ApproachAnimation, AnnotationArgumentVisitor, a0_2, b3_2, e4_2,
    DeclarationVisitor, WindowInsetsListener, BarcodeWriter, RequestListener, MenuBuilderCallback,
    CacheKeyUpdater, OutlineShape, EngineStrategy, HoverListener, PopupListener {

    /**
     * Shared by every method and cast on each use. Nothing stops it from being reassigned, and the
     * next cast then sees the new object.
     */
    @JvmField
    var target: Any? = null

    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    constructor(target: Any?, extra: Any?) {
        this.target = target
    }

    /**
     * Maps a code to a freshly built target. Any code not listed, for example 0, gets a 4-byte
     * ByteBuffer, which is exactly the room update() needs to write one Int.
     */
    constructor(kind: Int) {
        target = when (kind) {
            4 -> BoundedCache(10)
            7 -> ReadOnlyMap.DEFAULT
            14 -> ObjectVector(arrayOfNulls<LayoutItem>(16))
            15 -> EanWriter(0)
            22 -> AppIntegrations()
            26 -> ResponseParser()
            29 -> LinkedHashMap<Any?, Any?>()
            else -> ByteBuffer.allocate(4)
        }
    }

    /**
     * Clears every pending hover action, then finds the hovered menu among the shown menus and
     * schedules a SubmenuHoverRunnable 200 ms later. For shown menus [A, B], hovering in A passes
     * B as the next info, while hovering in B passes null. If the menu is not shown, nothing is
     * scheduled, but the earlier callbacks are still cleared.
     */
    override fun onItemHoverEnter(
        menu: MenuModel,
        item: MenuItemModel?
    ) {
        val popup = this.target as CascadingMenu
        val handler = popup.handler
        // A null token removes all callbacks and messages on the handler, not just this menu's.
        // This keeps at most one delayed submenu action pending.
        handler.removeCallbacksAndMessages(null)
        val list = popup.shownMenus
        val size = list.size
        var indexOf = -1
        var i = 0
        while (true) {
            if (i >= size) {
                break
            }
            // Compares by identity, so an equal but distinct menu model is not a match.
            if (menu === (list[i] as MenuInfo).menu) {
                indexOf = i
                break
            }
            i++
        }
        if (indexOf != -1) {
            val nextInfo = if (indexOf + 1 < list.size) {
                list[indexOf + 1] as MenuInfo
            } else {
                null
            }
            // Opens the following submenu shortly after the pointer entered the item
            handler.postAtTime(
                SubmenuHoverRunnable(this, nextInfo, item, menu, 0),
                menu,
                SystemClock.uptimeMillis() + 200L
            )
        }
    }

    /**
     * The target may be null, in which case only the log line runs. Otherwise the listener
     * receives the throwable's message (possibly null) and the failed request's data as a string.
     */
    override fun onError(
        request: LoadRequest,
        errorResult: ErrorOutcome
    ) {
        val throwable = errorResult.throwable
        @Suppress("UNCHECKED_CAST")
        val listener = this.target as ((
            String?,
            String
        ) -> Unit)?
        listener?.invoke(
            throwable.message,
            errorResult.request.data.toString()
        )
        val data = request.data
        val message = throwable.message
        LogInstrumentation.d("Image", "Request Fails Url: $data, Throwable: $message")
    }

    /**
     * Removes only callbacks posted with this menu as the token, which are the delayed runnables
     * that onItemHoverEnter posted for it.
     */
    override fun onItemHoverExit(
        menu: MenuModel,
        item: MenuItem
    ) {
        (this.target as CascadingMenu).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Starts a decay animation from an initial state built with value 0 and the given velocity. It
     * passes the offset's magnitude with the velocity's sign, next to the raw offset. For offset
     * -30 and velocity 500 that value is 30; for velocity 0 it is 0.
     */
    override fun approach(
        scope: DataStoreCollector,
        offset: Float,
        velocity: Float,
        onStep: StepCallback,
        continuation: FlingContinuation
    ): Any? {
        val floatValue = offset
        val floatValue1 = velocity
        val k3 = AnimationStates.create(0f, floatValue1, 28)
        val abs = Math.abs(floatValue)
        val o = DecayAnimator.animate(
            scope,
            Math.signum(floatValue1) * abs,
            floatValue,
            k3,
            this.target as DecaySpec,
            onStep,
            continuation,
        )
        // COROUTINE_SUSPENDED is passed back untouched so the suspended caller resumes later. Only
        // a finished result is cast to AnimationResult.
        return if (o === CoroutineSingletons.COROUTINE_SUSPENDED) o else o as AnimationResult
    }

    /**
     * When the toolbar's overflow menu is showing, the panel is reported closed. Otherwise the
     * menu is reported opened only if onPreparePanel agrees.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val actionBar = this.target as ToolbarController
        val callback = actionBar.windowCallback
        if (actionBar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override fun onMenuItemSelected(
        menu: MenuModel,
        item: MenuItem
    ): Boolean {
        // Never handles a selection, so the item falls through to other handlers.
        return false
    }

    /**
     * Tries the two named security providers in order and skips any that are not installed. The
     * first provider whose lookup succeeds wins, and failures from each provider are caught. If no
     * provider succeeded, the engine is asked once more with a null provider, and any exception
     * from that last call reaches the caller.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(
        str: String
    ): Any? {
        val engine = this.target as EngineWrapper
        val strArr = arrayOf(
            "GmsCore_OpenSSL",
            "AndroidOpenSSL"
        )
        val arrayList = ArrayList<Provider>()
        for (i in 0..1) {
            val provider = Security.getProvider(strArr[i])
            if (provider != null) {
                arrayList.add(provider)
            }
        }
        var e2: Exception? = null
        for (provider in arrayList) {
            try {
                return engine.getInstance(
                    str,
                    provider,
                )
            } catch (e: Exception) {
                if (e2 == null) {
                    e2 = e
                }
            }
        }
        return engine.getInstance(str, null)
    }

    /**
     * Picks a reference class by receiver count and mutability. The count is the sum of a dispatch
     * receiver (0 or 1) and an extension receiver (0 or 1), so it ranges over 0–2. For example, a
     * `var` declared as a member extension counts 2 and gets MutablePropertyReference2.
     */
    override fun visitProperty(
        descriptor: PropertyDescriptor,
        data: Any?
    ): Any? {
        val container = this.target as DeclarationContainer
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
            (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        if (descriptor.isVar) {
            when (receiverCount) {
                0 -> return MutablePropertyReference0(container, descriptor)
                1 -> return MutablePropertyReference1(container, descriptor)
                2 -> return MutablePropertyReference2(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return PropertyReference0(container, descriptor)
                1 -> return PropertyReference1(container, descriptor)
                2 -> return PropertyReference2(container, descriptor)
            }
        }
        throw ReflectionError("Unsupported property: $descriptor")
    }

    /**
     * These annotation-argument callbacks ignore their input and return null or true. visitEnd
     * does nothing.
     */
    override fun a(str: String?): Any? {
        return null
    }

    override fun M(number: Number?): Any? {
        return null
    }

    override fun O(value: Boolean?): Any? {
        return null
    }

    override fun visitEnd() {
    }

    /**
     * Joins the host returned by apiHost() between the scheme and a fixed path with no encoding,
     * so the host must already be a valid authority.
     */
    fun tripModeUrl(): String {
        return "https://".plus((this.target as AppIntegrations).apiHost()).plus("/app/tripMode")
    }

    /**
     * Builds an HTTPS URL on the configured host. The query parameters follow the order of
     * `params`, since mapOf keeps insertion order. Null or blank values are left out, so passing
     * only a flight number and a date yields exactly two parameters.
     */
    fun flightStatusUrl(
        flightNumber: String?,
        carrierCode: String?,
        date: String?,
        cityId: String?,
        tripModeId: String?
    ): String {
        val params = mapOf(
            "flightNumber" to flightNumber,
            "carrierCode" to carrierCode,
            "date" to date,
            "city_id" to cityId,
            "trip_mode_id" to tripModeId
        )
        val builder = Uri.Builder().scheme("https").encodedAuthority((this.target as AppIntegrations).apiHost())
        // trimStart leaves "flightStatus". Because an authority is set, Uri.Builder makes the path
        // absolute when it builds the URI.
        val builder4 = builder.encodedPath("/flightStatus".trimStart('/'))
        for ((key, value) in params) {
            if (value != null && !value.isBlank()) {
                // appendQueryParameter percent-encodes both key and value, so raw user input can
                // be passed.
                builder4.appendQueryParameter(key, value)
            }
        }
        val uri1 = builder4.build().toString()
        return uri1
    }

    /**
     * Rejects every format except 15, describing the rejected one in the message. The digits get a
     * leading "0" before they reach the EanWriter target, so a 12-digit input becomes 13
     * characters. A null `str` becomes the text "0null".
     */
    override fun encode(
        str: String?,
        format: Int,
        map: EnumMap<*, *>?
    ): BitGrid {
        if (format != 15) {
            throw IllegalArgumentException(
                "Can only encode UPC-A, but got " + FormatNames.describe(format)
            )
        }
        return (this.target as EanWriter).encode(
            "0" + str,
            8,
            map
        )
    }

    /**
     * Fails every call unconditionally, so nothing is queued.
     */
    override fun b(call: ApiCall?): ApiCall {
        throw IllegalStateException(
            "GoogleApiClient is not connected yet."
        )
    }

    /**
     * Turns a JSONArray, a List or any Java array into a new ArrayList, running each element
     * through the target converter's F in index order. An empty source gives an empty list. Any
     * other non-null value returns null, and a null input fails at `!!` with NullPointerException.
     */
    override fun p(o: Any?): Any? {
        val converter = this.target as e4_2
        return if (o is JSONArray) {
            val list = ArrayList<Any?>(o.length())
            for (i in 0..o.length() - 1) {
                list.add(converter.F(o.opt(i)))
            }
            list
        } else if (o is List<*>) {
            val list2 = ArrayList<Any?>(o.size)
            for (i2 in 0..o.size - 1) {
                list2.add(converter.F(o[i2]))
            }
            list2
        } else if (o!!.javaClass.isArray) {
            // java.lang.reflect.Array reads primitive arrays too, boxing each element before
            // conversion.
            val length = Array.getLength(o)
            val list3 = ArrayList<Any?>(length)
            for (i3 in 0..length - 1) {
                list3.add(converter.F(Array.get(o, i3)))
            }
            list3
        } else {
            null
        }
    }

    /**
     * Parses a downloaded animation as JSON or ZIP. With a cache key, the stream is first copied
     * to a temporary file and parsed from there; without one, it is parsed straight from the
     * stream with a null cache key.
     */
    @Throws(IOException::class)
    fun readComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): CompositionResult {
        var contentType = contentType
        val responseParser = this.target as ResponseParser
        // A missing content type is treated as JSON.
        if (contentType == null) {
            contentType = "application/json"
        }
        val type: FileType
        val result: CompositionResult
        // ZIP is chosen when the content type names a zip type, or when the URL's part before "?"
        // ends in ".lottie". So "anim.lottie?v=2" is read as ZIP even when the type is
        // "application/json".
        if (!contentType.contains("application/zip") && !contentType.contains(
                "application/x-zip"
            ) && !contentType.contains("application/x-zip-compressed") && !url.split(
                "?",
            )[0].endsWith(".lottie")
        ) {
            DebugLog.debug()
            type = FileType.JSON
            if (cacheKey != null) {
                val tempFile = responseParser.writeTempFile(url, inputStream, type)
                result = LottieResult.fromJson(FileInputStream(tempFile.absolutePath), url)
            } else {
                result = LottieResult.fromJson(inputStream, null)
            }
        } else {
            DebugLog.debug()
            type = FileType.ZIP
            if (cacheKey != null) {
                val tempFile = responseParser.writeTempFile(url, inputStream, type)
                result = LottieResult.fromZip(
                    context,
                    ZipInputStream(FileInputStream(tempFile)),
                    url,
                )
            } else {
                result = LottieResult.fromZip(
                    context,
                    ZipInputStream(inputStream),
                    null,
                )
            }
        }
        // A parsed response turns its temporary cache file into the final one
        if (cacheKey != null && result.value != null) {
            val tempName = ResponseParser.cacheFileName(url, type, true)
            val tempFile = File(responseParser.cacheDir(), tempName)
            // Removes ".temp" from the temporary file's absolute path to get the final cache path.
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = tempFile.renameTo(finalFile)
            finalFile.toString()
            DebugLog.debug()
            // A failed rename is only logged, and the parsed result is still returned.
            if (!renamed) {
                DebugLog.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    override fun P(): Boolean {
        return true
    }

    /**
     * If the map holds a type for this variable, that type is resolved with j_2(forDependants).
     * Otherwise the variable's bounds are resolved. The original variable is returned when there
     * are no bounds, or when f0_2.a is set and resolving changed no bound. In any other case a new
     * variable is built with the same declaration and name but the resolved bounds.
     */
    fun resolveTypeVariable(
        typeVariable: TypeVariable<*>,
        forDependants: com.google.common.reflect.f_2
    ): Type {
        val funcTypeParams: Type? = (this.target as ReadOnlyMap).get(
            g_2(typeVariable)
        ) as Type?
        if (funcTypeParams == null) {
            val arr = typeVariable.bounds
            if (!(arr.isNotEmpty())) {
                return typeVariable
            }
            val typeArr = com.google.common.reflect.j_2(forDependants).c(arr)
            if (com.google.common.reflect.f0_2.a && Arrays.equals(
                    arr,
                    typeArr
                )
            ) {
                return typeVariable
            }
            return com.google.common.reflect.k0_2.f(typeVariable.genericDeclaration, typeVariable.name, typeArr)
        }
        return com.google.common.reflect.j_2(forDependants).b(funcTypeParams)
    }

    /**
     * Replaces client.o while holding lock `a`, runs E() on the new object, then signals every
     * waiter on `b` before unlocking. The finally block releases the lock even if construction or
     * E() throws.
     */
    override fun k() {
        val client = this.target as c0_2
        client.a.lock()
        try {
            client.o = w_2(
                client,
                client.l,
                client.m,
                client.d,
                client.n,
                client.a,
                client.c,
            )
            client.o.E()
            client.b.signalAll()
        } finally {
            client.a.unlock()
        }
    }

    /**
     * A null value returns before anything is written, so even `bytes` is not added to the digest.
     * Otherwise the digest takes the bytes and then the int's four bytes in ByteBuffer's default
     * big-endian order, so 1 adds 00 00 00 01.
     */
    override fun update(
        bytes: ByteArray,
        value: Any?,
        messageDigest: MessageDigest
    ) {
        val intValue = value as Int? ?: return
        messageDigest.update(
            bytes,
        )
        // The buffer is shared across calls, so it is locked. Its position is reset to 0 before
        // each putInt; without the reset, a second call would overflow the 4-byte buffer.
        synchronized(this.target as ByteBuffer) {
            ((this.target as ByteBuffer) as Buffer).position(0)
            messageDigest.update((this.target as ByteBuffer).putInt(intValue).array())
        }
    }

    /**
     * Logs the session value, stores it in v1_2, and runs c() on the core. It then restores
     * identifiers saved under "saved_identifiers". An empty saved value completes the callback
     * with an empty string at once. Malformed JSON or any other failure goes to B() instead of
     * propagating, and Q() runs afterwards in every case.
     */
    override fun b() {
        val objects = arrayOfNulls<Any>(1)
        val session = this.target as s_2
        val str2 = session.b as String?
        objects[0] = str2
        m3_2.L(k2.reinitSessionStopCompleted, 4, *objects)
        v1_2.w = true
        v1_2.b = str2
        val insiderCore = session.c as q_2
        insiderCore.c()
        try {
            val callback = androidx.lifecycle.r0(insiderCore, 7)
            try {
                val saved = insiderCore.V().getString("saved_identifiers", "")
                if (saved.isEmpty()) {
                    callback.a_4("")
                } else {
                    val json = JSONObject(saved)
                    insiderCore.z.r0(insiderCore.H, json, RestoreIdentifiersTask(insiderCore, json, callback))
                }
            } catch (e: Exception) {
                insiderCore.B(e)
            }
        } catch (e: Exception) {
            insiderCore.B(e)
        }
        insiderCore.Q(str2)
    }

    /**
     * Connection, priority and load-start callbacks here are deliberate no-ops.
     */
    override fun c(bundle: Bundle?) {
    }

    override fun C(result: ConnectionResult?, api: e_2?, priority: Boolean) {
    }

    override fun D(cause: Int) {
    }

    override fun onStart(request: LoadRequest?) {
    }

    /**
     * Ignores size, direction and density, so every call wraps the same target path unscaled.
     */
    override fun createOutline(
        size: Long,
        layoutDirection: LayoutDirection?,
        density: Density?
    ): ShapeOutline {
        return PathOutline(
            this.target as GraphicsPath
        )
    }

    /**
     * Getters, constructors and setters route here, so each of them yields a FunctionReference on
     * the same container.
     */
    override fun visitFunction(
        descriptor: FunctionDescriptor,
        data: Any?
    ): Any? {
        return FunctionReference(this.target as DeclarationContainer, descriptor)
    }

    override fun visitPropertyGetter(descriptor: GetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitConstructor(descriptor: ConstructorDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitPropertySetter(descriptor: SetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    /**
     * All other declaration kinds return null, meaning no reference is produced for them.
     */
    override fun visitClass(descriptor: ClassDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitPackageFragment(descriptor: PackageFragmentDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitTypeParameter(descriptor: TypeParameterDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitTypeAlias(descriptor: TypeAliasDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitModule(descriptor: ModuleDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitPackageView(descriptor: PackageViewDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitClassifier(descriptor: ClassifierDescriptor?, data: Any?): Any? {
        return null
    }

    override fun visitValueParameter(descriptor: ValueParameterDescriptor?, data: Any?): Any? {
        return null
    }

    /**
     * Copies the bottom gesture inset into the behavior's field `j` and calls K(false). The insets
     * are returned unchanged, so child views still receive them.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsetsCompat: InsetsSnapshot
    ): InsetsSnapshot {
        val sheetBehavior = (this.target as BehaviorHolder).behavior as BottomSheetBehavior<*>
        sheetBehavior.j = windowInsetsCompat.impl.gestureInsets().bottom
        sheetBehavior.K(false)
        return windowInsetsCompat
    }

    companion object {
        /**
         * Wraps a non-hierarchical CollectionInfo with the given counts and selection mode as a
         * new adapter's target.
         */
        @JvmStatic
        fun fromCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
        ): ServiceAdapter {
            val collectionInfo =
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode,
                )
            return ServiceAdapter(
                collectionInfo,
            )
        }
    }

    /**
     * Calls g() on every value in client.f, then sets client.q.F to an empty immutable set.
     */
    override fun E() {
        val client = this.target as c0_2
        for (next in client.f.values) {
            (next as c_2).g()
        }
        client.q.F = Collections.emptySet()
    }

    /**
     * Builds the request path "/" plus the method's full name. A method named "pkg.Svc/Call" gives
     * "/pkg.Svc/Call". A payload switches the stream to GET and is appended after "?" in encoded
     * form.
     */
    fun writeHeaders(
        headers: CallHeaders?,
        payload: ByteArray?
    ) {
        val str: String
        DebugTrace.startTask()
        val sb = StringBuilder()
        sb.append("/")
        sb.append((this.target as ClientStream).method.fullName as String?)
        if (payload != null) {
            (this.target as ClientStream).useGet = true
            sb.append(
                "?",
            )
            sb.append(
                BaseCodec.DEFAULT.encode(payload),
            )
        }
        str = sb.toString()
        try {
            // The ready transition runs under the transport state's lock. The trace task is
            // stopped in finally even if that transition throws.
            synchronized((this.target as ClientStream).state.lock) {
                TransportState.streamReady((this.target as ClientStream).state, headers, str)
            }
        } finally {
            DebugTrace.stopTask()
        }
    }

    /**
     * Only two header names are read. A "version" value that is not an IntArray is ignored and
     * keeps the previous value, while a non-String "multifileClassName" clears it to null.
     */
    override fun visit(
        name: SimpleName,
        obj: Any?
    ) {
        val header = this.target as HeaderReader
        val b = name.asString()
        if ("version".equals(b)) {
            if (obj is IntArray) {
                header.version = obj
            }
        } else if ("multifileClassName".equals(b)) {
            header.multifileClassName = if (obj is String) obj else null
        }
    }

    /**
     * Enum arguments, class literals and nested annotations are not read.
     */
    override fun visitEnum(name: SimpleName?, enumClassId: ClassIdentifier?, entryName: SimpleName?) {
    }

    override fun visitAnnotation(classId: ClassIdentifier?, name: SimpleName?): AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: SimpleName?, value: ClassLiteral?) {
    }

    /**
     * Returns a collector only for the array names the header keeps: mode 0 for "data" and
     * "filePartClassNames", mode 1 for "strings". Null tells the caller to skip the array.
     */
    override fun visitArray(
        name: SimpleName
    ): ArrayArgumentVisitor? {
        val b = name.asString()
        if ("data".equals(b) || "filePartClassNames".equals(b)) {
            return ArrayCollector(this, 0)
        }
        return if ("strings".equals(b)) {
            ArrayCollector(this, 1)
        } else {
            null
        }
    }

    /**
     * Moves the painter to a loading state carrying the placeholder converted to a painter, or
     * null when there is no placeholder.
     */
    override fun onStart(placeholder: Drawable?) {
        val painter = this.target as ImagePainter
        painter.updateState(LoadingState(if (placeholder != null) painter.toPainter(placeholder) else null))
    }
}
