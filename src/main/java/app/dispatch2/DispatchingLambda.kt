/*
 * Bundles many unrelated zero-argument actions into one Function0 whose branch is picked by the
 * integer _pc and whose only input is the untyped _data, cast to whatever type that branch
 * expects. Most branches are one-line lookups, constructions or invalidations. Three branches hand
 * off to private helpers: decodeBitmapPath decodes a raster image in two passes (bounds, then
 * pixels) and then applies EXIF orientation and scaling; decodeSvgPath parses an SVG and
 * rasterizes it at a computed size; scanClassLoaderRoots lists class-path directories and jar
 * files as okio file systems. If _data does not match the type a branch expects, the cast throws
 * ClassCastException, and any _pc outside 0..28 returns _data unchanged.
 */
package app.dispatch2

import actions.ActionsDefaults
import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.util5.AppUtils
import bindings.LazyBinding
import callbacks.IgnoreErrorHandler5
import catalog.ProductsSource
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.gm.despegar.R
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import common.CommonUtils
import decode.DecodeHolder
import enums.EnumOrdinals
import exif.ExifReader
import geometry.DensityInput
import unit.density.Offset
import app.storage.IgnoreErrorHandler
import actions.ActionDispatcher
import actions.ActionRegistry
import imagedecode.DecodeSource
import imagedecode.ExifInfo
import imagedecode.ExifInputStream
import imagedecode.ExifSupport
import imagedecode.ImageDecodePaint
import imagedecode.ImageResult
import imagedecode.InterruptibleDecoder
import imagedecode.ScaleSource
import imagedecode.ThrottledDecoder
import image.util.ImageUtils
import input.HostHolder
import input.InputHolder
import items.ItemsHolder
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.cancel
import layout.DensityHolder
import layout.NavHolder
import modifier.ModifierHolder
import modifier.ModifierState
import app.click.NavigationBarTooltipHolder
import nodes.ModifierUtils
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.Source
import okio.ZipFileSystem
import okio.buffer
import onboarding.LoginStepHolder
import app.coroutines.Orientation
import platform.OsHolder
import platform.OsWrapper
import app.coroutine.ProductsRepository
import routing.ClassPathFilter
import routing.NavigatorResult
import settings.SettingsDefaults
import size.SizeConfig
import state.DelegatedProperty
import state.StateCopy
import state.StateWrapper
import svg.SvgDocument
import svg.SvgLength
import svg.SvgRenderer
import svggeom.SvgRect
import app.ui.tooltip.TooltipConfig
import app.tooltip.TooltipController
import types.TypeHolder
import uistate.SettingsHolder
import uistate.SettingsState
import viewmodel.ViewModelSupplier
import app.view.ViewUtils
import wrappers.ListenerWrapper
import zip.ResourceRoots
import zip.ZipEndRecord
import zip.ZipEntryInfo
import zip.ZipFiles

/**
 * A single instance carries both the payload and the branch selector, so one class can stand for
 * each of the 29 actions.
 */
class DispatchingLambda(
    @JvmField val _data: Any?,
    @JvmField val _pc: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Runs the branch for _pc each time it is called, so branches that build objects return a new
     * instance on every call.
     */
    override fun invoke(): Any? = when (_pc) {
        // Cancels the coroutine scope held by the ScopeHolder; the branch result is whatever
        // cancel returns.
        0 -> { (_data as ScopeHolder).scope.cancel() }
        // An assignment is not an expression in Kotlin, so the explicit Unit gives this branch a
        // value after the listener is cleared.
        1 -> {
            (_data as ListenerHolder).listener = null
            Unit
        }
        // The factory is cast without a check to a one-argument function, so a factory of another
        // arity fails only at this call.
        2 -> { ((_data as ListenerWrapper).factory as Function1<Any?, Any?>)(ActionsDefaults.DEFAULT) }
        // Looks up the binding's key in its source and materializes the result fresh on every
        // invoke.
        3 -> { (_data as LazyBinding).let { it.source.lookup(it.key).materialize() } }
        // Builds a new StateCopy whose delegated properties start again from their initial values,
        // appends two default exclusions, then locks the copy and wraps it.
        4 -> {
            val a3 = (_data as StateWrapper).state
            val k1 = StateCopy()
            // Copy every non-static delegated property into the new instance
            for (field in StateCopy::class.java.declaredFields) {
                if ((field.modifiers and 8) == 0) {
                    field.setAccessible(true)
                    // Each field is read from the source state a3 but written into k1 at the set
                    // call below, so every DelegatedProperty in k1 keeps the source's initial
                    // value and is bound to k1 as owner.
                    val o1 = field.get(a3)
                    val j = o1 as? DelegatedProperty
                    if (j != null) {
                        field.name.startsWith("is", false)
                        val kclass = StateCopy::class
                        val name = field.name
                        val builder = StringBuilder("get")
                        var s = field.name
                        if (s.length > 0) {
                            val de = s[0].uppercaseChar()
                            val s2 = s.substring(1)
                            s = de.toString() + s2
                        }
                        val getter = builder.append(s).toString()
                        PropertyReference1Impl(kclass, name, getter)
                        val a2 = j.initialValue
                        field.set(k1, DelegatedProperty(a2, k1))
                    }
                }
            }
            // Reads the exclusions of k1 after the reset, so this is the initial value and not
            // whatever a3 held at that moment.
            val propertyValue = k1.excludedEntries()
            val set3 = propertyValue + listOf(SettingsDefaults.primaryExclusion, SettingsDefaults.secondaryExclusion)
            // The combined value is stored through the delegate's setValue with k1 as owner, and
            // this happens before locked is set on the next line.
            k1.excludedEntriesDelegate.setValue(k1, StateCopy.delegatedProperties[35], set3)
            k1.locked = true
            StateWrapper(k1)
        }
        5 -> (_data as DecodeHolder).decoder.value
        6 -> _data
        // Resets the held state to the SettingsState object itself.
        7 -> { (_data as SettingsHolder).let { it.state.value = SettingsState } }
        8 -> (_data as NavHolder).resolve()
        // Pairs the orientation with a zero float value.
        9 -> DensityHolder((_data as Orientation), 0.0f)
        10 -> {
            _data as DensityInput
            // Packs x and y into a single Long, which Offset then wraps.
            val d = CommonUtils.packIntsToLong(_data.x, _data.y)
            Offset(d)
        }
        // Bitmap decoding; see decodeBitmapPath.
        11 -> decodeBitmapPath(_data as ThrottledDecoder)
        // SVG rasterization; see decodeSvgPath.
        12 -> decodeSvgPath(_data as InterruptibleDecoder)
        13 -> (_data as ItemsHolder).items.value
        14 -> ((_data as TypeHolder).type())
        // Ignores _data and returns a new NavigatorResult on each call.
        15 -> NavigatorResult()
        16 -> {
            (_data as CancellableContinuationImpl<Any?>).resume(Unit, IgnoreErrorHandler.INSTANCE)
        }
        17 -> {
            ((_data as HostHolder).view as View).context.getSystemService("input_method") as InputMethodManager
        }
        18 -> {
            // false makes the connection not a full editor for the given view.
            BaseInputConnection(((_data as InputHolder).view), false)
        }
        19 -> {
            AppUtils.from(_data as Context)
        }
        20 -> {
            val value = ((_data as com.useinsider.insider.s_2).b as Lazy<*>).value as ProductsSource
            // The lazily created ProductsSource is resolved here, and a new ProductsRepository
            // wraps it each time this branch runs.
            ProductsRepository(value)
        }
        21 -> (_data as ViewModelSupplier).invoke()
        22 -> {
            // Returns the AuthApi instance, or null when get() throws; the error is logged only
            // when the step holder has a logger, and the result is null in both cases.
            try {
                AuthApi.get()
            } catch(e1: Exception) {
                val a2 = (_data as LoginStepHolder).logger
                if (a2 != null) {
                    AnalyticsTracker.logError(a2, e1, "OnBoardingLoginFullStepRenderer", "OnBoardingLoginFullStepRenderer calls AuthApi.get() which is not initialized")
                    null
                } else null
            }
        }
        23 -> {
            // Drops the cached value, then invalidates draw, layout and semantics for the node;
            // the branch yields true.
            _data as ModifierHolder
            _data.cached = null
            ModifierUtils.invalidateDraw(_data)
            ModifierUtils.invalidateLayout(_data)
            ModifierUtils.invalidateSemantics(_data)
            true
        }
        24 -> {
            // Same sequence as branch 23, applied to a ModifierState.
            _data as ModifierState
            _data.cached = null
            ModifierUtils.invalidateDraw(_data)
            ModifierUtils.invalidateLayout(_data)
            ModifierUtils.invalidateSemantics(_data)
            true
        }
        25 -> {
            // The config starts from neutral values (no parent, animations -1, zero radius and
            // color) and only some of them are overwritten below.
            val config = TooltipConfig()
            config.parent = null
            config.isDestroyedCheck = null
            config.popupAppearAnimation = -1
            config.popupDisappearAnimation = -1
            config.popupCornerRadius = 0.0f
            config.overlayColor = 0
            _data as NavigationBarTooltipHolder
            val parent: View = _data.parent
            // The tooltip is attached to the root of the parent view, not to the parent itself.
            config.parent = ViewUtils.rootOf(parent)
            config.popupCornerRadius = 24.0f
            // The overlay color is resolved through the parent view's context, so it follows that
            // context's theme and configuration.
            config.overlayColor = ContextCompat.getColor(parent.getContext(), R.color.tooltip_overlay_color)
            config.popupAppearAnimation = R.anim.fade_in
            config.popupDisappearAnimation = R.anim.fade_out
            val a1 = IgnoreErrorHandler5(5)
            TooltipController(config, _data, a1)
        }
        26 -> {
            OsWrapper(_data as OsHolder)
        }
        27 -> scanClassLoaderRoots(_data as ClassLoader)
        28 -> {
            _data as HomeActivity
            // The dispatcher is built on a registry bound to the given HomeActivity.
            val registry = ActionRegistry(_data)
            ActionDispatcher(registry)
        }
        else -> _data
    }

    /**
     * Reads the source through one buffer twice: peeked copies for the bounds pass and the EXIF
     * read, then the buffer itself for the real decode. After that it fixes orientation and wraps
     * the result in a drawable. The ImageResult flag is true when the image was subsampled or
     * density-scaled.
     */
    private fun decodeBitmapPath(e: ThrottledDecoder): Any {
        val options = BitmapFactory.Options()
        val b3 = e.options
        val a2 = e.source

        val j0 = a2.source() as Source
        // The DecodeSource wrapper records read errors in b.exception; they are rethrown after
        // each pass, so a failed read is not taken for a bad image.
        val b = DecodeSource(j0)
        val d0 = b.buffer()
        options.inJustDecodeBounds = true
        // Peeking leaves the buffered bytes unread, so the decode at the end still starts at the
        // first byte.
        val d0peek = d0.peek()
        BitmapFactoryInstrumentation.decodeStream(d0peek.inputStream(), null, options)
        val a3 = b.exception
        if (a3 != null) throw a3
        options.inJustDecodeBounds = false
        val outMimeType = options.outMimeType
        // Policy 0 never reads EXIF, policy 1 reads it only for MIME types in
        // ExifSupport.supportedMimeTypes, and policy 2 reads it always.
        val c1 = when (val policy = EnumOrdinals.ordinal(2)) {
            0 -> ExifInfo.NONE
            1, 2 -> if (policy == 1 && (outMimeType == null || !ExifSupport.supportedMimeTypes.contains(outMimeType))) {
                ExifInfo.NONE
            } else {
                val exif = ExifReader(ExifInputStream(d0.peek().inputStream()))
                val orientation = exif.orientation()
                // Orientations 2, 4, 5 and 7 are the mirrored ones; for example, orientation 7
                // gives flipped true and rotation 90, and orientation 3 gives flipped false and
                // rotation 180.
                val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                val rotation = when (exif.orientation()) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                ExifInfo(rotation, flipped)
            }
            else -> throw androidx.fragment.app.g0_2(0)
        }
        val b4 = c1.rotationDegrees
        val a6 = c1.isFlipped
        val a7 = b.exception
        if (a7 != null) throw a7
        options.inMutable = false
        val sdk = Build.VERSION.SDK_INT
        val g1: Boolean = b3.premultipliedAlpha
        val a8: Context = b3.context
        val c2 = b3.size
        options.inPremultiplied = g1
        var b5 = b3.config
        // When a flip or rotation will be applied, a null config, or one matched by the check,
        // becomes ARGB_8888 before the decode, because the result is redrawn later into a bitmap
        // created from its config.
        if (a6 || b4 > 0) {
            if (b5 == null || android.support.v4.media.session.b_2.G(b5)) {
                b5 = Bitmap.Config.ARGB_8888
            }
        }
        // JPEG carries no alpha, so when allowRgb565 is set an ARGB_8888 request can be narrowed
        // to RGB_565.
        if (b3.allowRgb565 && b5 == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
            b5 = Bitmap.Config.RGB_565
        }
        // On API 26 and above, a source whose bounds pass reports RGBA_F16 keeps that config
        // unless HARDWARE was requested.
        options.inPreferredConfig = if (sdk >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && b5 != Bitmap.Config.HARDWARE) {
            Bitmap.Config.RGBA_F16
        } else {
            b5
        }

        val b1 = a2.metadata()
        // At ORIGINAL size with density metadata, no sampling is done; BitmapFactory scales from
        // the source density to the display density instead.
        if (b1 is ScaleSource && c2 == SizeConfig.ORIGINAL) {
            options.inSampleSize = 1
            options.inScaled = true
            options.inDensity = b1.density
            options.inTargetDensity = a8.getResources().displayMetrics.densityDpi
        } else {
            // These are the bounds from the first pass; if either is not positive, the size is
            // unknown and the image is decoded 1:1 without scaling.
            val exifWidth = options.outWidth
            if (exifWidth > 0) {
                val outHeight = options.outHeight
                if (outHeight > 0) {
                    // Swap the source dimensions when the image is rotated by 90 or 270 degrees
                    val srcWidth = if (b4 != 90 && b4 != 270) exifWidth else outHeight
                    val srcHeight = if (b4 != 90 && b4 != 270) outHeight else exifWidth
                    val d = b3.scale
                    val c3 = SizeConfig.ORIGINAL
                    // Target pixel size from the requested size and scale, or the oriented source
                    // size at ORIGINAL.
                    val i6 = if (c2 != c3) ImageUtils.toPx(c2.width, d) else srcWidth
                    val i7 = if (c2 != c3) ImageUtils.toPx(c2.height, d) else srcHeight
                    // Per-axis power-of-two sample factor; for example, source 4000x3000 and
                    // target 1000x1000 give 4 and highestOneBit(3) = 2, and ordinal 0 takes 2
                    // while ordinal 1 takes 4.
                    val hob1 = Integer.highestOneBit(srcWidth / i6)
                    var i2 = Integer.highestOneBit(srcHeight / i7)
                    i2 = when (EnumOrdinals.ordinal(d)) {
                        0 -> Math.min(hob1, i2)
                        1 -> Math.max(hob1, i2)
                        else -> throw androidx.fragment.app.g0_2(0)
                    }
                    // A target larger than the source makes the quotient 0, so the factor is
                    // clamped to 1.
                    val sampleSize = if (i2 < 1) 1 else i2
                    options.inSampleSize = sampleSize
                    // Scale still needed after sampling; with sample 2 in the example, 1000/2000 =
                    // 0.5 and 1000/1500 ≈ 0.667, so ordinal 0 takes 0.667 and ordinal 1 takes 0.5.
                    val upscaleFactor1 = i6 / (srcWidth / sampleSize.toDouble())
                    val upscaleFactor2 = i7 / (srcHeight / sampleSize.toDouble())
                    var scale = when (EnumOrdinals.ordinal(d)) {
                        0 -> maxOf(upscaleFactor1, upscaleFactor2)
                        1 -> minOf(upscaleFactor1, upscaleFactor2)
                        else -> throw androidx.fragment.app.g0_2(0)
                    }
                    // allowInexactSize prevents upscaling by capping the scale at 1.
                    if (b3.allowInexactSize && scale > 1.0) scale = 1.0
                    options.inScaled = (scale == 1.0).not()
                    if (scale != 1.0) {
                        if (scale > 1.0) {
                            // BitmapFactory scales by inTargetDensity/inDensity, so the scale is
                            // written as a ratio with Int.MAX_VALUE on the larger side to keep
                            // precision; scale 0.5 gives inDensity 2147483647 and inTargetDensity
                            // 1073741824.
                            options.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                        }
                    }
                } else {
                    options.inSampleSize = 1
                    options.inScaled = false
                }
            } else {
                options.inSampleSize = 1
                options.inScaled = false
            }
        }

        // use closes the buffer after this decode, which consumes it, so no later read can go
        // through d0.
        var bitmap1: Bitmap? = d0.use { BitmapFactoryInstrumentation.decodeStream(it.inputStream(), null, options) }
        val a9 = b.exception
        if (a9 != null) throw a9
        if (bitmap1 == null) {
            throw IllegalStateException(
                "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode " +
                        "the image data read from the input source (e.g. network, disk, or memory) as it's not " +
                        "encoded as a valid image format.")
        }
        // Tagging the bitmap with the display density makes the BitmapDrawable size it in screen
        // pixels.
        bitmap1.density = a8.getResources().displayMetrics.densityDpi

        // Mirror about the center, then rotate about the center, then shift the mapped bounds back
        // to the origin; for example, a 100x50 bitmap rotated 90 maps to x 25..75 and y -25..75,
        // so it is translated by (-25, 25).
        if (a6 || b4 > 0) {
            val matrix = Matrix()
            val px = bitmap1.getWidth() / 2.0f
            val py = bitmap1.getHeight() / 2.0f
            if (a6) matrix.postScale(-1.0f, 1.0f, px, py)
            if (b4 > 0) matrix.postRotate(b4.toFloat(), px, py)
            val bitmapRect = RectF(0.0f, 0.0f, bitmap1.getWidth().toFloat(), bitmap1.getHeight().toFloat())
            matrix.mapRect(bitmapRect)
            if (bitmapRect.left != 0.0f || bitmapRect.top != 0.0f) {
                matrix.postTranslate(-bitmapRect.left, -bitmapRect.top)
            }

            // A 90 or 270 rotation swaps width and height of the target bitmap; a missing config
            // falls back to ARGB_8888.
            val bitmap2: Bitmap = if (b4 == 90 || b4 == 270) {
                Bitmap.createBitmap(bitmap1.getHeight(), bitmap1.getWidth(), bitmap1.getConfig()?: Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig()?: Bitmap.Config.ARGB_8888)
            }
            Canvas(bitmap2).drawBitmap(bitmap1, matrix, ImageDecodePaint.paint)
            // The decoded bitmap is recycled once its pixels have been drawn into the new one, and
            // only the new one is returned.
            bitmap1.recycle()
            bitmap1 = bitmap2
        }

        val resources = a8.getResources()
        val drawable = BitmapDrawable(resources, bitmap1)
        return ImageResult(drawable, options.inSampleSize > 1 || options.inScaled)
    }

    /**
     * Parses the SVG, works out its intrinsic size, picks an output size from the request, and
     * forces the root to fill a bitmap of that size before drawing it. The result is always
     * flagged as scaled.
     */
    private fun decodeSvgPath(s: InterruptibleDecoder): Any {
        val a2 = s.source
        val b3 = s.options
        val closeable = a2.source() as Closeable
        // use closes the source once parsing ends, whether it succeeds or throws.
        val p1 = closeable.use { SvgDocument.fromStream((it as BufferedSource).inputStream()) }

        val root = p1.root
        if (root == null) throw IllegalArgumentException("SVG document is empty") else {}
        val o1 = root.viewBox
        // The intrinsic size comes from the viewBox when there is one, otherwise from the
        // document's own size; either may be zero or negative.
        val viewBoxRect = if (o1 == null) null else RectF(o1.left, o1.top, o1.right(), o1.bottom())
        val w: Float
        val h: Float
        if (viewBoxRect != null) {
            w = viewBoxRect.width()
            h = viewBoxRect.height()
        } else {
            if (p1.root == null) throw IllegalArgumentException("SVG document is empty") else {}
            w = p1.documentSize().width

            if (p1.root == null) throw IllegalArgumentException("SVG document is empty") else {}
            h = p1.documentSize().height
        }

        val d = b3.scale
        val c1 = b3.size
        // A non-ORIGINAL request gives the target width and height computed from the requested
        // dimensions and the scale d.
        val pair: Pair<Float, Float> = if (c1 != SizeConfig.ORIGINAL) {
            val a4 = c1.width
            val b4 = c1.height
            val floatWidth = com.google.common.reflect.w_2.H(a4, d)
            val floatHeight = com.google.common.reflect.w_2.H(b4, d)
            floatWidth to floatHeight
        } else {
            // At ORIGINAL the intrinsic size is used, with 512 for any non-positive axis; despite
            // the swapped names the pair ends as (width, height), e.g. w 0 and h 300 give (512,
            // 300).
            var floatWidth = if (h > 0) h else 512F
            var floatHeight = if (w > 0) w else 512F
            floatHeight to floatWidth
        }

        val rWidth: Int
        val rHeight: Int
        val wP: Float = pair.first
        val hP: Float = pair.second

        // Keeps the aspect ratio; intrinsic 100x50 with target 400x400 gives scales 4 and 8, so
        // ordinal 0 renders 800x400 and ordinal 1 renders 400x200, truncated by toInt.
        if (w > 0 && h > 0) {
            val d_1 = b3.scale
            val widthScale = wP / w
            val heightScale = hP / h
            val scale = when (EnumOrdinals.ordinal(d_1)) {
                0 -> maxOf(widthScale, heightScale)
                1 -> minOf(widthScale, heightScale)
                else -> throw androidx.fragment.app.g0_2(0)
            }
            rWidth = (w * scale).toInt()
            rHeight = (h * scale).toInt()
        } else {
            // Without a positive intrinsic size, the target size is used as is, rounded.
            rWidth = wP.roundToInt()
            rHeight = hP.roundToInt()
        }

        // A viewBox set from the intrinsic size lets the 100% width and height below stretch the
        // drawing to the bitmap, instead of drawing it at its intrinsic size.
        if (viewBoxRect == null && w > 0 && h > 0) {
            val root1 = p1.root
            if (root1 == null) throw IllegalArgumentException("SVG document is empty") else {}
            root1.viewBox = SvgRect(0.0f, 0.0f, w, h)
        }

        val a4 = p1.root
        if (a4 == null) throw IllegalArgumentException("SVG document is empty") else {}
        a4.width = (SvgLength.parse("100%"))

        val a5 = p1.root
        if (a5 == null) throw IllegalArgumentException("SVG document is empty") else {}
        a5.height = (SvgLength.parse("100%"))

        val b4 = b3.config
        val bitmap: Bitmap
        // Canvas cannot draw into a HARDWARE bitmap, so that config, like null, falls back to
        // ARGB_8888.
        if ((b4 == null) || (Build.VERSION.SDK_INT >= 26 && b4 == Bitmap.Config.HARDWARE)) {
            bitmap = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.ARGB_8888)
        } else {
            bitmap = Bitmap.createBitmap(rWidth, rHeight, b4)
        }

        if (b3.parameters.entries.get("coil#css") != null) {
            throw ClassCastException()
        }
        val canvas = Canvas(bitmap);
        val k = com.useinsider.insider.s_2(20)
        k.c = SvgRect(0.0f, 0.0f, (canvas.getWidth().toFloat()), (canvas.getHeight().toFloat()))
        val d0 = SvgRenderer(canvas)
        // Draws the document into the canvas-sized viewport set above; the drawable uses the
        // request's context resources.
        d0.render(p1, k)
        return ImageResult(BitmapDrawable(b3.context.getResources(), bitmap), true)

    }

    companion object {
        /**
         * Gathers class-path roots as (file system, path) pairs: local directories first, then
         * each jar opened as a read-only ZipFileSystem. A jar is indexed by reading its end record
         * and central directory directly, and each entry's path must pass ClassPathFilter.
         */
        private fun scanClassLoaderRoots(loader: ClassLoader): Any {
            // Plain directories on the class path
            val all = ArrayList<Pair<FileSystem, Path>>()
            for (url in Collections.list(loader.getResources(""))) {
                // Only file: URLs become entries; roots reached through any other protocol are
                // dropped.
                val entry: Pair<FileSystem, Path>? = if (url.getProtocol() != "file") null else {
                    val fs = FileSystem.SYSTEM
                    val a0 = File(url.toURI()).toOkioPath()
                    fs to a0
                }
                if (entry != null) {
                    all.add(entry)
                }
            }

            // Jar files on the class path, opened as zip file systems
            val nonNullsTwo = ArrayList<Pair<FileSystem, Path>>()
            // Every jar on the class path that has a manifest shows up here as a URL of the form
            // jar:file:...!/META-INF/MANIFEST.MF.
            for (url in Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
                val str = url.toString()
                var entry: Pair<FileSystem, Path>? = null
                if (str.startsWith("jar:file:", false)) {
                    val iN0 = k40.k.n0(6, str, "!")
                    if (iN0 != -1) {
                        // For "jar:file:/x/lib.jar!/META-INF/MANIFEST.MF", the characters from
                        // index 4 up to the '!' at index 19 give "file:/x/lib.jar".
                        val s1 = str.substring(4, iN0)
                        val a0 = File(URI.create(s1)).toOkioPath()
                        val fs = FileSystem.SYSTEM
                        entry = fs.openReadOnly(a0).use { handle ->
                            var scanOffset = handle.size() - 22
                            if (scanOffset < 0L) {
                                throw IOException("not a zip: size=" + handle.size())
                            }
                            // The trailing comment is at most 65535 bytes, so the record must
                            // start within 64 KiB before the last possible position.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            var record: ZipEndRecord? = null
                            var commentByteCount = 0
                            // Scan backwards for the end of central directory record
                            do {
                                val source = handle.source(scanOffset).buffer()
                                try {
                                    // Compares the four bytes at the current offset with the
                                    // end-of-central-directory signature; fields after it are
                                    // unsigned 16-bit, hence the masks.
                                    if (source.readIntLe() == 101010256) {
                                        val diskNumber = source.readShortLe().toInt() and 0xffff
                                        val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                        val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                        val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                        // Archives split across disks are rejected: the entry
                                        // counts must match and both disk numbers must be 0.
                                        if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 4-byte central directory size; only its offset
                                        // is needed.
                                        source.skip(4L)
                                        // The offset is an unsigned 32-bit value, so the mask
                                        // keeps offsets of 2 GiB and above positive.
                                        val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                        commentByteCount = source.readShortLe().toInt() and 0xffff
                                        record = ZipEndRecord(commentByteCount, entryCount, centralDirectoryOffset)
                                        source.readUtf8(commentByteCount.toLong())
                                    }
                                } catch (t: Throwable) {
                                    source.close()
                                    throw t
                                }
                                source.close()
                                if (record != null) break
                                // Moves back one byte per attempt until the signature is found or
                                // the 64 KiB window is exhausted.
                                scanOffset += -1L
                            } while (scanOffset >= stopOffset)
                            var end = record ?: throw IOException("not a zip: end of central directory signature not found")

                            // Zip64 end of central directory locator, if present
                            val locatorOffset = scanOffset - 20
                            if (locatorOffset > 0L) {
                                handle.source(locatorOffset).buffer().use { locator ->
                                    if (locator.readIntLe() == 117853008) {
                                        val diskWithZip64 = locator.readIntLe()
                                        val zip64Offset = locator.readLongLe()
                                        // The locator must report exactly one disk and the Zip64
                                        // record on disk 0.
                                        if (locator.readIntLe() != 1 || diskWithZip64 != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        handle.source(zip64Offset).buffer().use { zip64 ->
                                            val signature = zip64.readIntLe()
                                            if (signature != 101075792) {
                                                throw IOException("bad zip: expected " + ZipFiles.hex(101075792) +
                                                        " but was " + ZipFiles.hex(signature))
                                            }
                                            // Skips the record size and the two version fields (8
                                            // + 2 + 2 bytes) to reach the disk numbers.
                                            zip64.skip(12L)
                                            val diskNumber = zip64.readIntLe()
                                            val diskWithCentralDir = zip64.readIntLe()
                                            val entryCount = zip64.readLongLe()
                                            if (entryCount != zip64.readLongLe() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the 8-byte central directory size, as in the
                                            // 32-bit record.
                                            zip64.skip(8L)
                                            val centralDirectoryOffset = zip64.readLongLe()
                                            // The Zip64 counts and offset replace the 32-bit ones,
                                            // while the comment length from the classic record is
                                            // kept.
                                            end = ZipEndRecord(commentByteCount, entryCount, centralDirectoryOffset)
                                        }
                                    }
                                }
                            }

                            val centralDirectoryOffset = end.centralDirectoryOffset
                            val list2 = ArrayList<ZipEntryInfo>()
                            handle.source(centralDirectoryOffset).buffer().use { directory ->
                                val entryCount = end.entryCount
                                var index = 0L
                                while (index < entryCount) {
                                    val zipEntry = ZipFiles.readEntry(directory)
                                    // A local header at or past the central directory would point
                                    // into the directory itself, so the archive is refused.
                                    if (zipEntry.offset >= centralDirectoryOffset) {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    if (ClassPathFilter.keepPath(zipEntry.path)) {
                                        list2.add(zipEntry)
                                    }
                                    index += 1L
                                }
                            }
                            // The filtered entries are indexed into a map, and the file system is
                            // rooted at ResourceRoots.ROOT inside the jar.
                            val map = ZipFiles.buildIndex(list2)
                            val zipFileSystem = ZipFileSystem(a0, fs, map)
                            zipFileSystem to ResourceRoots.ROOT
                        }
                    }
                }
                if (entry != null) {
                    nonNullsTwo.add(entry)
                }
            }

            // Directories come before jars in the result, in each loader's enumeration order.
            return all + nonNullsTwo
        }
    }
}
