/*
 * Adapts one untyped target object to many callback interfaces: each constructor fixes target and
 * kind, and each method casts target to the type it needs. A method called on an instance built
 * around a different type therefore fails with an exception. Among the methods, only onApplyInsets
 * reads kind, which selects between action mode and status guard layout, inset padding, and
 * CoordinatorLayout child dispatch. The companion keeps a lazily created instance that wraps the
 * sign-in store, along with static helpers that tint a drawable into a bitmap and that AES-GCM
 * encrypt or decrypt with a key copied from a tag. encryptWithKey and decryptWithKey use the
 * target itself as the AES key, and the remaining methods forward pager, menu, tracking, audio,
 * cache and content-builder calls to the target.
 */
package app.security

import android.content.ClipData
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.a1_2
import androidx.lifecycle.r0
import androidx.viewpager2.widget.ViewPager2

import com.gm.despegar.R
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.internal.measurement.u3_2
import com.newrelic.com.google.gson.p_2
import com.useinsider.insider.Insider
import com.useinsider.insider.d2_2
import com.useinsider.insider.q_2
import com.useinsider.insider.t2_2

import accessibility.ViewCommand

import app.support.EventLogger
import app.support.EventScope
import app.support.MeasurementHost

import app.whitelabel.init.AppInitializer

import audio.AudioRenderer
import audio.AudioTask

import cache.EntryKey
import cache.EntryStore

import collections.CollectionUtils

import compat.Api29InsetsBuilder
import compat.Api30InsetsBuilder
import compat.ContentBuilder
import compat.ContentPayload
import compat.InsetsBuilder
import compat.InsetsCompat
import compat.InsetsDispatch
import compat.InsetsListener
import compat.LegacyInsetsBuilder
import compat.MenuSource
import compat.RootInsets
import compat.ViewRegistry

import construction.InstanceConstructor

import coordinator.ChildLayoutParams

import crypto.CipherFactory
import crypto.InstanceProvider

import delegate.ActivityDelegate

import descriptors.ClassNode

import factory.DefaultFactory

import graph.NeighborSource

import graphics.InsetValues

import handles.CacheHandle

import layout.RemeasureHandle

import media.MediaLog

import menu.DispatchTask
import menu.MenuCallback
import menu.MenuModel

import paddings.InsetPaddingHolder

import pager.PageInfo
import pager.PagerController
import pager.PagerLayoutInfo

import pagerhost.PagerAccessibilityProvider

import resolution.ClassKeyResolver

import resources.ColorLoader
import resources.DrawableLoader

import scroll.IndexTracker
import scroll.ScrollTargetScope

import state.FloatStateHolder
import state.IntStateHolder

import support.ValueWrapper

import text.TextViewWrapper

import tint.DrawableTinting

import tracking.ContentTracker

import types.TypeNode

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.EnumSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONException

/**
 * target is the only object the methods act on. kind is 0 for the Context constructor, 29 for the
 * TextView constructor and 7 for the ClipData constructor, and otherwise whatever the caller
 * passes. In onApplyInsets, 13 selects the action mode branch, 16 selects the padding holder
 * branch, and any other value treats target as a CoordinatorLayout.
 */
class ViewCryptoHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : t2_2, ContentBuilder, ScrollTargetScope, NeighborSource, ViewCommand, InsetsListener, ContentTracker,
    InstanceProvider, MenuCallback, EventLogger, InstanceConstructor {

    /**
     * The store is loaded before any read. The options entry is looked up under a key built from
     * the account id, so nothing is read or handed to GoogleSignInOptions.h unless a default
     * account is stored.
     */
    constructor(context: Context) : this(SignInStore.getInstance(context), 0) {
        val store = target as SignInStore
        store.load()
        val accountId = store.read("defaultGoogleSignInAccount")
        // TextUtils.isEmpty is true for both null and empty, so either one skips the options
        // lookup.
        if (!TextUtils.isEmpty(accountId)) {
            val options = store.read(SignInStore.buildKey("googleSignInOptions", accountId))
            if (options != null) {
                // A malformed stored entry is ignored
                try {
                    GoogleSignInOptions.h(options)
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * The TextView is wrapped in a TextViewWrapper, and that wrapper becomes target, not the view
     * itself.
     */
    constructor(view: TextView) : this(TextViewWrapper(view), 29)

    /**
     * With kind 8, target comes from DefaultFactory.create(). Any other kind gets a new, empty,
     * insertion-ordered LinkedHashMap. The kind value itself is stored unchanged.
     */
    constructor(kind: Int) : this(
        when (kind) {
            8 -> DefaultFactory.create()
            else -> LinkedHashMap<Any?, Any?>()
        },
        kind
    )

    /**
     * target is the result of a_2.f for the clip data and source, and kind is fixed at 7.
     */
    constructor(data: ClipData, source: Int) : this(
        androidx.work.impl.background.systemjob.a_2.f(data, source),
        7
    )

    companion object {

        // Shared instance set by getInstance. It stays null until the first call.
        @JvmField
        var instance: ViewCryptoHandler? = null

        // The instance is created once, from the application context rather than the caller's
        // context. Later calls return the same object whatever context they pass. The method is
        // @Synchronized and also locks the class around the second null check, so concurrent first
        // calls cannot create two instances.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ViewCryptoHandler {
            val appContext = context.applicationContext
            return instance ?: synchronized(ViewCryptoHandler::class.java) {
                instance ?: ViewCryptoHandler(appContext).also { instance = it }
            }
        }

        // Returns null when the resource yields no drawable or when any step throws. For example,
        // a drawable with no intrinsic size reports -1 for width and height, so createBitmap
        // throws and the method returns null.
        @JvmStatic
        fun drawableToBitmap(context: ContextWrapper?, drawableResId: Int, color: Int): Bitmap? {
            return try {
                val drawable: Drawable? = DrawableLoader.load(context, drawableResId)
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the tint below does not change
                    // other drawables loaded from the same resource.
                    val clone = drawable.mutate()
                    DrawableTinting.applyTint(clone, color)
                    val bitmap = Bitmap.createBitmap(
                        clone.intrinsicWidth,
                        clone.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    // The bounds match the bitmap's size, so the drawable fills the whole bitmap
                    // at its intrinsic size.
                    clone.setBounds(0, 0, canvas.width, canvas.height)
                    clone.draw(canvas)
                    bitmap
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

        // The output is Base64 without line breaks of a 12-byte random IV followed by the cipher
        // text with its 16-byte GCM tag. For example, a 5-byte input gives 12 + 5 + 16 = 33 bytes,
        // which encodes to 44 characters. Any failure is reported through putException, and the
        // method returns null.
        @JvmStatic
        fun encryptAesGcmToBase64(input: ByteArray, tag: ByteArray): String? {
            try {
                val GCM_IV_LENGTH = ByteArray(12)
                // Only the first 16 bytes of tag become the AES-128 key. A 32-byte tag is cut to
                // 16, so two tags that share their first 16 bytes encrypt identically. A shorter
                // tag fills only the start of the key.
                val tagLength = Math.min(tag.size, 16)
                val key = ByteArray(16)
                // A fresh IV on every call means that the same input and tag produce different
                // output each time.
                SecureRandom().nextBytes(GCM_IV_LENGTH)
                System.arraycopy(tag, 0, key, 0, tagLength)
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val gcmSpec = GCMParameterSpec(128, GCM_IV_LENGTH)
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), gcmSpec)
                val cipherText = cipher.doFinal(input)
                val resultBytes = ByteArray(GCM_IV_LENGTH.size + cipherText.size)
                System.arraycopy(GCM_IV_LENGTH, 0, resultBytes, 0, GCM_IV_LENGTH.size)
                System.arraycopy(cipherText, 0, resultBytes, GCM_IV_LENGTH.size, cipherText.size)
                return Base64.encodeToString(resultBytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                Insider.Instance.putException(e)
                return null
            }
        }

        // Reads the layout written by encryptAesGcmToBase64: the IV in bytes 0 to 11, then the
        // cipher text and tag. The key is derived from tag the same way as in
        // encryptAesGcmToBase64. A wrong tag or altered bytes make doFinal throw, which is
        // reported, and the method returns null. The decrypted bytes are decoded as UTF-8, because
        // Kotlin's String(ByteArray) uses that charset.
        @JvmStatic
        fun decryptAesGcmToString(encryptedData: ByteArray, tag: ByteArray): String? {
            try {
                val GCM_IV_LENGTH = ByteArray(12)
                val key = ByteArray(16)
                val cipherText: ByteArray
                // An input of 12 bytes or fewer holds no cipher text, so it skips decryption and
                // returns null without reporting anything.
                if (encryptedData.size > GCM_IV_LENGTH.size) {
                    val tagLength = Math.min(tag.size, key.size) // Anahtarı sınırla
                    cipherText = ByteArray(encryptedData.size - GCM_IV_LENGTH.size)
                    // The IV is split off first, and everything after byte 11 is passed to doFinal
                    // as cipher text plus tag.
                    System.arraycopy(encryptedData, 0, GCM_IV_LENGTH, 0, GCM_IV_LENGTH.size)
                    System.arraycopy(encryptedData, GCM_IV_LENGTH.size, cipherText, 0, cipherText.size)
                    System.arraycopy(tag, 0, key, 0, tagLength)
                    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                    val gcmSpec = GCMParameterSpec(128, GCM_IV_LENGTH)
                    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), gcmSpec)
                    val decryptedBytes = cipher.doFinal(cipherText)
                    return String(decryptedBytes)
                }
            } catch (e: Exception) {
                Insider.Instance.putException(e)
                return null
            }
            return null
        }
    }

    /**
     * The breadcrumb is forwarded under the "CONTENT_MANAGER" category only while content manager
     * tracking is enabled. Otherwise it is dropped. The cast runs before the check, so a target of
     * the wrong type throws even when tracking is off.
     */
    override fun trackBreadcrumb(breadcrumbData: Map<String?, Any?>?) {
        val initializer: AppInitializer = target as AppInitializer
        if (AppInitializer.isContentManagerTrackingEnabled()) {
            initializer.tracker
                .trackBreadcrumb("CONTENT_MANAGER", breadcrumbData)
        }
    }

    /**
     * Follows the same rule as trackBreadcrumb: all four arguments reach the tracker unchanged,
     * and only while tracking is enabled.
     */
    override fun trackException(
        throwable: Exception?,
        errorType: String?,
        contentId: String?,
        additionalData: Map<String?, Any?>?
    ) {
        val initializer = target as AppInitializer
        if (AppInitializer.isContentManagerTrackingEnabled()) {
            initializer.tracker.trackException(
                throwable,
                errorType,
                contentId,
                additionalData
            )
        }
    }

    /**
     * This method, firstVisibleItemIndex and itemCount read the pager's current state directly and
     * cache nothing.
     */
    override fun firstVisibleItemOffset(): Int {
        return (target as PagerController).firstVisiblePageOffset
    }

    /**
     * Branches on kind. Only the kind 13 branch can return insets that differ from the ones passed
     * in.
     */
    override fun onApplyInsets(view: View, insets: InsetsCompat): InsetsCompat {
        var result = insets
        return when (kind) {
            // Places the action mode bar below the status bar and keeps the status guard in sync
            13 -> {
                // The starting top inset is kept so the insets are rebuilt only if the steps below
                // change the top.
                val originalTop = insets.systemTop()
                val delegate = target as ActivityDelegate
                val context = delegate.context
                var newTop = insets.systemTop()
                val actionModeView = delegate.actionModeView
                var showStatusGuard: Boolean
                // The margins of the action mode view can only be adjusted when it has margin
                // layout params. Without them, the status guard is hidden.
                if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
                    val changed: Boolean
                    if (delegate.actionModeView.isShown) {
                        // The two rects are created on first use and stored on the delegate, so
                        // later passes reuse them.
                        if (delegate.tempRect1 == null) {
                            delegate.tempRect1 = Rect()
                            delegate.tempRect2 = Rect()
                        }
                        val rect = delegate.tempRect1
                        val rect2 = delegate.tempRect2
                        rect.set(insets.systemLeft(), insets.systemTop(), insets.systemRight(), insets.systemBottom())
                        val subDecor = delegate.subDecor
                        // If the reflective method is absent or throws, rect keeps the raw system
                        // insets it was given, and those become the margins.
                        val computeFit = ViewReflection.computeFitMethod
                        if (computeFit != null) {
                            try {
                                computeFit.invoke(subDecor, rect, rect2)
                            } catch (e: Exception) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                            }
                        }
                        val top = rect.top
                        val left = rect.left
                        val right = rect.right
                        val registry = ViewRegistry.entries
                        val rootInsets = RootInsets.get(delegate.subDecor)
                        val rootLeft = if (rootInsets == null) 0 else rootInsets.systemLeft()
                        val rootRight = if (rootInsets == null) 0 else rootInsets.systemRight()
                        // The changed flag makes sure layoutParams is reassigned only when a
                        // margin really differs, which avoids a new layout request on every insets
                        // pass.
                        if (layoutParams.topMargin == top && layoutParams.leftMargin == left &&
                            layoutParams.rightMargin == right
                        ) {
                            changed = false
                        } else {
                            layoutParams.topMargin = top
                            layoutParams.leftMargin = left
                            layoutParams.rightMargin = right
                            changed = true
                        }
                        // The guard is created once, on the first pass with a positive top. It
                        // starts hidden, its height is the top margin of the action mode view, and
                        // its side margins come from the root insets.
                        if (top > 0 && delegate.statusGuard == null) {
                            val newGuard = View(context)
                            delegate.statusGuard = newGuard
                            newGuard.visibility = View.GONE
                            val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                            params.leftMargin = rootLeft
                            params.rightMargin = rootRight
                            delegate.subDecor.addView(delegate.statusGuard, -1, params)
                        } else {
                            // For an existing guard, the height and side margins are resynced only
                            // when one of them differs, so an unchanged guard triggers no layout.
                            val existingGuard = delegate.statusGuard
                            if (existingGuard != null) {
                                val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                                val height = guardParams.height
                                val topMargin = layoutParams.topMargin
                                if (height != topMargin || guardParams.leftMargin != rootLeft ||
                                    guardParams.rightMargin != rootRight
                                ) {
                                    guardParams.height = topMargin
                                    guardParams.leftMargin = rootLeft
                                    guardParams.rightMargin = rootRight
                                    delegate.statusGuard.layoutParams = guardParams
                                }
                            }
                        }
                        val statusGuard = delegate.statusGuard
                        showStatusGuard = statusGuard != null
                        // The background color is chosen only while the guard's visibility is not
                        // 0. The light color is used when bit 0x2000 is set in the window's system
                        // UI visibility.
                        if (showStatusGuard && statusGuard.visibility != 0) {
                            val guardView = delegate.statusGuard
                            guardView.setBackgroundColor(
                                if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                                    ColorLoader.load(context, R.color.abc_decor_view_status_guard_light)
                                else
                                    ColorLoader.load(context, R.color.abc_decor_view_status_guard)
                            )
                        }
                        // When the action mode is not overlaid and a guard exists, the top inset
                        // passed on becomes zero.
                        if (!delegate.overlayActionMode && showStatusGuard) {
                            newTop = 0
                        }
                    } else if (layoutParams.topMargin != 0) {
                        layoutParams.topMargin = 0
                        showStatusGuard = false
                        changed = true
                    } else {
                        changed = false
                        showStatusGuard = false
                    }
                    if (changed) {
                        delegate.actionModeView.layoutParams = layoutParams
                    }
                } else {
                    showStatusGuard = false
                }
                val guard = delegate.statusGuard
                if (guard != null) {
                    // The guard is shown exactly when showStatusGuard is true. This runs in every
                    // case, so a guard left from an earlier pass is hidden whenever the branches
                    // above cleared the flag.
                    guard.visibility = if (!showStatusGuard) 8 else 0
                }
                // A new insets object is built only when the top changed. The builder matches the
                // SDK level (30 and up, 29, or older), and left, right and bottom keep their
                // original values.
                if (originalTop != newTop) {
                    val left = insets.systemLeft()
                    val right = insets.systemRight()
                    val bottom = insets.systemBottom()
                    val sdk = Build.VERSION.SDK_INT
                    val builder: InsetsBuilder = if (sdk >= 30) {
                        Api30InsetsBuilder(insets)
                    } else if (sdk >= 29) {
                        Api29InsetsBuilder(insets)
                    } else {
                        LegacyInsetsBuilder(insets)
                    }
                    builder.setSystemInsets(InsetValues.of(left, newTop, right, bottom))
                    result = builder.build()
                }
                val registry = ViewRegistry.entries
                // The possibly rebuilt insets are applied to the view. If the view returns
                // different insets, those are rewrapped and returned instead. A null platform
                // conversion leaves result as it is.
                val windowInsets = result.toWindowInsets()
                if (windowInsets != null) {
                    val applied = InsetsDispatch.applyToView(view, windowInsets)
                    if (!applied.equals(windowInsets)) {
                        result = InsetsCompat.of(view, applied)
                    }
                }
                result
            }

            // Only the bottom, left and right insets are stored. applyInsets runs after all three
            // are set, and the insets are returned untouched.
            16 -> {
                val holder = target as InsetPaddingHolder
                holder.bottomInset = insets.systemBottom()
                holder.leftInset = insets.systemLeft()
                holder.rightInset = insets.systemRight()
                holder.applyInsets()
                insets
            }

            else -> {
                val impl = insets.impl
                val layout = target as CoordinatorLayout
                // Insets equal to the ones stored in D cause nothing to be stored, dispatched or
                // laid out again. The original insets are returned either way.
                if (!Objects.equals(layout.D, insets)) {
                    layout.D = insets
                    val hasTopInset = insets.systemTop() > 0
                    layout.E = hasTopInset
                    // willNotDraw is true only when there is neither a top inset nor a background.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    // Handle insets only if they are not consumed
                    if (!impl.isConsumed()) {
                        // Each child's behavior gets the insets left by the ones before it.
                        var applied = insets
                        val childCount = layout.childCount
                        for (i in 0 until childCount) {
                            val child = layout.getChildAt(i)
                            val registry = ViewRegistry.entries
                            val behavior = (child.layoutParams as ChildLayoutParams).behavior
                            // Children without fitsSystemWindows or without a behavior are skipped
                            // and do not change the running insets.
                            if (child.fitsSystemWindows && behavior != null) {
                                applied = behavior.onApplyWindowInsets(layout, child, applied)
                                if (applied.impl.isConsumed()) break
                            }
                        }
                    }

                    // Re-layout the CoordinatorLayout
                    layout.requestLayout()
                }
                insets
            }
        }
    }

    /**
     * A page that is laid out returns its measured offset from the first match in the visible
     * list. Any other page gets an estimate. For example, with the current page 2, index 5, page
     * size 100, spacing 10, offset fraction 0.25 and a page size with spacing of 110, the estimate
     * is 3 × 110 − 0.25 × 110 = 302.5. Indexes before the current page give negative values.
     */
    override fun distanceToItem(index: Int): Float {
        val pager = target as PagerController
        val visiblePages = pager.layoutInfo().visiblePages as List<*>
        val size = visiblePages.size
        var match: PageInfo? = null
        for (i in 0 until size) {
            val page = visiblePages[i] as PageInfo
            if (page.index == index) {
                match = page
                break
            }
        }
        if (match == null) {
            // Estimate the distance for a page that is not laid out yet
            val pagesAway = (index - pager.currentPage()).toFloat()
            val pageSize = pager.pageSize()
            return pagesAway * ((pager.layoutInfoState.value as PagerLayoutInfo).pageSpacing + pageSize) -
                (pager.scrollPosition.offsetFractionState as FloatStateHolder).getFloatValue() * pager.pageSizeWithSpacing()
        }
        return match.offset.toFloat()
    }

    /**
     * Passes null as the second argument to create. The checked exceptions it declares propagate
     * to the caller.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun provide(name: String): Any {
        return (target as CipherFactory).create(name, null)
    }

    override fun firstVisibleItemIndex(): Int {
        return (target as PagerController).firstVisiblePage
    }

    /**
     * The string argument is ignored. Every call passes the same session-start reason to K on
     * target.
     */
    override fun a_4(str: String?) {
        (target as q_2).K(d2_2.SESSION_START_REQUEST_REASON_SESSION_START)
    }

    /**
     * An empty or null appId drops the event. A warning is logged only if the scope has a host.
     * Otherwise the event, with this handler and the value 6, goes to the scope's scheduler as a
     * DispatchTask.
     */
    override fun logEvent(appId: String?, eventName: String?, params: Bundle?) {
        val scope = target as EventScope
        if (TextUtils.isEmpty(appId)) {
            val host = scope.host
            if (host != null) {
                val logger = host.logger
                // The logger is checked for initialization before it is used.
                MeasurementHost.requireInitialized(logger)
                logger.warnings.log(eventName, "AppId not known when logging event")
            }
            return
        }
        scope.scheduler().enqueue(DispatchTask(this, appId, eventName, params, 6))
    }

    /**
     * Builds the platform ContentInfo from the builder that setLinkUri, setFlags and setExtras
     * fill. Those setters take effect only if they are called before build.
     */
    override fun build(): ContentPayload {
        return ContentPayload(r0((target as ContentInfo.Builder).build()))
    }

    override fun itemCount(): Int {
        return (target as PagerController).pageCount()
    }

    /**
     * The type must be parameterized with a plain class as its first argument. A raw EnumSet, or
     * an argument that is a wildcard or type variable, throws p_2 with the type text. For
     * EnumSet<TimeUnit>, the result is an empty EnumSet.
     */
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw p_2("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw p_2("Invalid EnumSet type: " + type.toString())
        }
        // The element class is erased at runtime; the cast only satisfies the enum bound
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<TimeUnit>)
    }

    /**
     * Each supertype maps to the resolver's key for its original class declaration. Supertypes
     * whose original is not a ClassNode, or that resolve to null, are left out. Order is kept, and
     * duplicates are not removed.
     */
    override fun neighbors(node: Any?): Iterable<*> {
        val resolver = target as ClassKeyResolver
        val supertypes = (node as ClassNode).typeConstructor().supertypes()
        val result = ArrayList<Any?>()
        for (supertype in supertypes as Iterable<TypeNode>) {
            val classifier = supertype.typeConstructor().declaration()
            val original = classifier?.original()
            val classNode = if (original is ClassNode) original else null
            val key = if (classNode != null) resolver.resolve(classNode) else null
            if (key != null) {
                result.add(key)
            }
        }
        return result
    }

    // Encrypts with the held key; output is type byte, random IV and cipher text
    fun encryptWithKey(type: Int, plainText: ByteArray?): String? {
        try {
            // Prepare the flag (first byte) and IV (12 bytes)
            val flag = byteArrayOf(u3_2.d(type))
            val GCM_IV_LENGTH = ByteArray(12)
            val random = SecureRandom()
            random.nextBytes(GCM_IV_LENGTH)

            // Create Cipher instance for AES/GCM
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")

            // Set the GCM parameter spec
            val gcmSpec = GCMParameterSpec(128, GCM_IV_LENGTH)

            // Get the AES key from the target object
            val aesKey = target as ByteArray
            val keySpec = SecretKeySpec(aesKey, "AES")

            // Initialize Cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmSpec)

            // Encrypt the plainText message
            val cipherText = cipher.doFinal(plainText)

            // Prepare the result bytes with flag, IV, and cipher text
            val resultBytes = ByteArray(cipherText.size + 13)

            // Copy flag, IV, and cipher text into the result bytes
            System.arraycopy(flag, 0, resultBytes, 0, 1)
            // The IV sits at offsets 1 to 12, after the single type byte, which is why the buffer
            // is the cipher text length plus 13.
            System.arraycopy(GCM_IV_LENGTH, 0, resultBytes, 1, 12)
            System.arraycopy(cipherText, 0, resultBytes, 13, cipherText.size)

            // Return the Base64 encoded string of the result bytes
            return Base64.encodeToString(resultBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Insider.Instance.putException(e)
            return null
        }
    }

    /**
     * next is computed from the view passed in, but b is called on the provider's own pager, and
     * only while its G is true. The method returns true even when nothing was called.
     */
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as PagerAccessibilityProvider
        val next = pager.currentItem + 1
        val hostPager = provider.pager as ViewPager2
        if (hostPager.G) {
            hostPager.b(next, true)
        }
        return true
    }

    /**
     * This setter and setFlags and setExtras only forward to a_2 helpers with the builder and
     * build nothing themselves.
     */
    override fun setLinkUri(uri: Uri?) {
        androidx.work.impl.background.systemjob.a_2.w(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        androidx.work.impl.background.systemjob.a_2.v(target as ContentInfo.Builder, flags)
    }

    /**
     * While an overflow menu is showing, the menu sources are not notified. Iterating the
     * CopyOnWriteArrayList walks a snapshot, so sources added or removed during the loop do not
     * disturb it. The h0 callback, if set, is notified in every case.
     */
    override fun onModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val actionMenuPresenter = toolbar.a_3.J
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowShowing()) {
            for (source in toolbar.W.providers as CopyOnWriteArrayList<MenuSource>) {
                (source as a1_2).a.t(menu)
            }
        }
        val menuCallback = toolbar.h0
        if (menuCallback != null) {
            menuCallback.notifyModeChange(menu)
        }
    }

    // Function to decrypt data using AES GCM and return plaintext string
    fun decryptWithKey(input: ByteArray): String? {
        // Expects the IV at byte 0 and the cipher text and tag after it, unlike the layout
        // encryptWithKey writes, which starts with the type byte. An input of 12 bytes or fewer
        // returns null without reporting anything.
        try {
            // Check if the input is large enough to contain IV and ciphertext
            if (input.size > 12) {
                val GCM_IV_LENGTH = ByteArray(12) // GCM IV length is 12 bytes
                val cipherText = ByteArray(input.size - GCM_IV_LENGTH.size)

                // Split IV and ciphertext from the input data
                System.arraycopy(input, 0, GCM_IV_LENGTH, 0, GCM_IV_LENGTH.size)
                System.arraycopy(input, GCM_IV_LENGTH.size, cipherText, 0, cipherText.size)

                // Create Cipher instance for AES GCM without padding
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")

                // Create GCM parameter specification with tag length and IV
                val gcmSpec = GCMParameterSpec(128, GCM_IV_LENGTH)

                // Get the AES key and set it to the Cipher
                val aesKey = target as ByteArray
                val keySpec = SecretKeySpec(aesKey, "AES")

                // Initialize Cipher for decryption mode with AES key and GCM specs
                cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)

                // Perform decryption on the ciphertext
                val plaintext = cipher.doFinal(cipherText)

                // Return the decrypted plaintext as a String
                return String(plaintext)
            }
        } catch (e: Exception) {
            // Report any exception that occurs during decryption
            Insider.Instance.putException(e)
        }

        // Return null if decryption fails
        return null
    }

    /**
     * The entry is marked used and looked up under the store's lock, so no other thread holding
     * that lock can act on the store between the two steps. A missing entry gives null, and a
     * found entry is wrapped with 1.
     */
    fun fetchEntry(): ValueWrapper? {
        val handle = target as CacheHandle
        val store = handle.store as EntryStore
        val entry = synchronized(store) {
            handle.markUsed(true)
            store.lookup((handle.key as EntryKey).value)
        }
        if (entry != null) {
            return ValueWrapper(entry, 1)
        }
        return null
    }

    /**
     * The error is always logged. AudioTask with code 5 is posted only when the dispatcher has a
     * handler, so it runs on that handler's thread.
     */
    fun onAudioSinkError(e: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (target as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(AudioTask(dispatcher, e, 5))
        }
    }

    /**
     * Holds this object's monitor and the store's own lock while clearing. The finally block
     * releases the lock even if the clear throws.
     */
    @Synchronized
    fun clearStore() {
        val store = target as SignInStore
        val lock = store.lock
        lock.lock()
        try {
            store.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns the index of the last page in the visible list, so it depends on the current layout
     * pass.
     */
    override fun lastVisibleItemIndex(): Int {
        return (CollectionUtils.lastItem((target as PagerController).layoutInfo().visiblePages as List<*>) as PageInfo).index
    }

    /**
     * Returns true only when the appId is null or empty and the logger is loggable at level 3.
     */
    fun shouldReportMissingAppId(): Boolean {
        val host = target as MeasurementHost
        if (TextUtils.isEmpty(host.appId)) {
            val logger = host.logger
            MeasurementHost.requireInitialized(logger)
            if (logger.isLoggable(3)) {
                return true
            }
        }
        return false
    }

    override fun setExtras(bundle: Bundle?) {
        androidx.work.impl.background.systemjob.a_2.x(target as ContentInfo.Builder, bundle)
    }

    /**
     * The offset fraction is zero for any nonzero page size, so the pager lands exactly on index.
     * The page, the tracker and the fraction are updated before the cached value is cleared and a
     * remeasure is requested, if a remeasure handle exists.
     */
    override fun snapToItem(index: Int) {
        val pager = target as PagerController
        val fraction = 0.toFloat() / pager.pageSizeWithSpacing()
        val position = pager.scrollPosition
        (position.currentPageState as IntStateHolder).setIntValue(index)
        (position.indexTracker as IndexTracker).update(index)
        (position.offsetFractionState as FloatStateHolder).setFloatValue(fraction)
        position.cachedValue = null
        val remeasurement = pager.remeasurementState.value as RemeasureHandle?
        if (remeasurement != null) {
            remeasurement.remeasure()
        }
    }

    /**
     * Always returns false, so no menu item counts as handled here.
     */
    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }
}
