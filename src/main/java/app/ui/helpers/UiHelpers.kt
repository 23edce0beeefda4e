/*
 * Holds stateless helpers for the UI layer: precondition checks whose messages come from
 * Strings.lenientFormat, checked and saturating integer arithmetic and rounding, byte and int
 * packing, single-element CoroutineContext operations, and KClass to Java class conversions.
 * Alongside them are Compose pieces: an onboarding step screen built from OnboardingStepContent,
 * OnboardingListItem and EvaButtonContent, a "more" button with a badge, image-loading wrappers,
 * and FlowBinding, which must wrap bindViewModelContent so the ViewModel owner it reads is the
 * back stack entry. Offset helpers near the end work on p0.m_2 values and on longs whose high and
 * low 32 bits hold two ints. createEmptyState and clearState are used as a pair to signal changes.
 * Apart from the lazily built arrow icon cache and a volatile string field, the object holds no
 * state of its own.
 */
package app.ui.helpers

import android.content.Context
import android.webkit.URLUtil
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import button.EvaButtonFactory

import com.ixnerex.whitelabel.onboarding.model.EvaButtonModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentListItemModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.gm.despegar.R
import com.google.common.base.Strings

import app.core2.BaseApplication

import image.RemoteIcon
import app.image.RemoteImage

import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.util.Collections

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

import launcher.ActivityLauncherHelper

import launcherstate.LauncherHelperHolder

import more.MoreClickListener
import more.MoreComponentActions

import onboarding.OnboardingStepActions

import theme.evaTypography

object UiHelpers {
    /**
     * Throws NullPointerException carrying message when value is null and returns normally
     * otherwise; a null message gives an exception with no detail message.
     */
    @JvmStatic
    fun checkNotNullWithMessage(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Behaves the same as checkNotNullWithMessage: a null reference raises
     * NullPointerException(errorMessage), and anything else passes.
     */
    @JvmStatic
    fun requireNonNullArgument(reference: Any?, errorMessage: String?) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    /**
     * Accepts index from 0 to size inclusive, so index == size passes. For size 5, index 5 passes
     * and 6 throws with "index (6) must not be greater than size (5)", built by
     * buildIndexErrorMessage. A negative size only surfaces when the index is out of range, and
     * then buildIndexErrorMessage throws IllegalArgumentException instead.
     */
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(buildIndexErrorMessage(index, size, "index"))
        }
    }

    /**
     * Requires 0 <= start <= end <= size. The message names the first culprit in a fixed order: a
     * start outside 0..size, then an end outside 0..size, and the ordering only when both are in
     * range. For example, start 2, end 1 and size 5 yield "end index (1) must not be less than
     * start index (2)".
     */
    @JvmStatic
    fun checkFromToIndex(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start < 0 || start > size) {
                    buildIndexErrorMessage(start, size, "start index")
                } else if (end < 0 || end > size) {
                    buildIndexErrorMessage(end, size, "end index")
                } else {
                    Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                }
            )
        }
    }

    @JvmStatic
    fun checkScrollableConstraints(constraints: Long, orientation: Orientation) {
        // Constraints(constraints) reads the packed long as Compose Constraints, where a max of
        // Int.MAX_VALUE is Constraints.Infinity, an unbounded axis; check then throws
        // IllegalStateException with the text below. Only the axis named by orientation is tested,
        // and any orientation other than Vertical checks the width.
        if (orientation == Orientation.Vertical) {
            check(Constraints(constraints).maxHeight != Int.MAX_VALUE) {
                "Vertically scrollable component was measured with an infinity maximum height " +
                        "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                        "like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a " +
                        "header before the list of items please add a header as a separate item() before " +
                        "the main items() inside the LazyColumn scope. There are could be other reasons " +
                        "for this to happen: your ComposeView was added into a LinearLayout with some " +
                        "weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom " +
                        "layout. Please try to remove the source of infinite constraints in the hierarchy " +
                        "above the scrolling container."
            }
        } else {
            check(Constraints(constraints).maxWidth != Int.MAX_VALUE) {
                "Horizontally scrollable component was measured with an infinity maximum width " +
                        "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                        "like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a " +
                        "header before the list of items please add a header as a separate item() before " +
                        "the main items() inside the LazyRow scope. There are could be other reasons " +
                        "for this to happen: your ComposeView was added into a LinearLayout with some " +
                        "weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom " +
                        "layout. Please try to remove the source of infinite constraints in the hierarchy " +
                        "above the scrolling container."
            }
        }
    }

    /**
     * Formats message with obj through Strings.lenientFormat, which fills %s placeholders and
     * appends unmatched arguments in brackets instead of failing, so a mismatched template still
     * yields a message.
     */
    @JvmStatic
    fun checkStateWithArg(obj: Any?, message: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(Strings.lenientFormat(message, obj))
        }
    }

    /**
     * errorMessage.toString() turns a null message into the text "null" rather than leaving the
     * detail message empty.
     */
    @JvmStatic
    fun checkStateMessage(errorMessage: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(errorMessage.toString())
        }
    }

    @JvmStatic
    fun checkState(condition: Boolean) {
        if (!condition) {
            throw IllegalStateException()
        }
    }

    /**
     * Adds in 64 bits so the true sum is always representable, then narrows; if narrowing changes
     * the value, the int addition overflowed. Example: Int.MAX_VALUE + 1 gives 2147483648L, which
     * narrows to -2147483648, so ArithmeticException("overflow: checkedAdd(2147483647, 1)") is
     * thrown.
     */
    @JvmStatic
    fun checkedIntAdd(a: Int, b: Int): Int {
        val result = a.toLong() + b
        val sum = result.toInt()
        if (sum.toLong() != result) {
            throw ArithmeticException("overflow: checkedAdd($a, $b)")
        }
        return sum
    }

    /**
     * Narrows and compares the round trip: 2147483648L becomes -2147483648, the comparison fails
     * and checkLongArgument throws IllegalArgumentException "Out of range: 2147483648". Values
     * inside the int range come back unchanged.
     */
    @JvmStatic
    fun checkedLongToInt(value: Long): Int {
        val result = value.toInt()
        checkLongArgument(value, "Out of range: %s", result.toLong() == value)
        return result
    }

    /**
     * neverEqualPolicy makes every write count as a change, so writing Unit again through
     * clearState still invalidates each scope that read the value. Under the default structural
     * policy those writes would be ignored.
     */
    @JvmStatic
    fun createEmptyState(): MutableState<Unit> {
        return mutableStateOf(Unit, neverEqualPolicy())
    }

    /**
     * Builds a h20.g_2 for functionClass. The leading entries of functionClass.A become value
     * parameters, the last entry supplies the return type, and functionClass.E0() fills the
     * receiver slot passed to s1.
     */
    @JvmStatic
    fun createFunctionClassDescriptor(
        functionClass: h20.c_2,
        isExtensionFunctionType: Boolean
    ): h20.g_2 {
        val typeParameters: List<*> = functionClass.A
        val functionClassDescriptor = h20.g_2(functionClass, null, 1, isExtensionFunctionType)
        val thisAsReceiver = functionClass.E0()
        val leadingTypeParameters = ArrayList<Any?>()
        // Stops at the first entry whose E() differs from 2, so later entries are never turned
        // into parameters, even ones that would match.
        for (typeParameter in typeParameters) {
            if ((typeParameter as j20.o0_2).E() != 2) break
            leadingTypeParameters.add(typeParameter)
        }
        // Parameter positions follow list order. An entry named T becomes "instance", E becomes
        // "receiver", and any other name is lowercased, so P1 becomes "p1".
        val valueParameters = leadingTypeParameters.withIndex().map { indexed ->
            val typeParameter = indexed.value as j20.o0_2
            val typeName = typeParameter.name.b()
            val parameterName = when (typeName) {
                "T" -> "instance"
                "E" -> "receiver"
                else -> typeName.lowercase()
            }
            m20.s0_2(
                functionClassDescriptor,
                null,
                indexed.index,
                k20.g_2.a,
                i30.f_2.e(parameterName),
                typeParameter.m(),
                false,
                false,
                false,
                null,
                j20.l0_2.r
            )
        }
        // last() throws NoSuchElementException when functionClass.A is empty, so at least one
        // entry is required.
        val returnType = (typeParameters.last() as j20.o0_2).m()
        functionClassDescriptor.s1(
            null,
            thisAsReceiver,
            emptyList<Any>(),
            emptyList<Any>(),
            valueParameters,
            returnType,
            4,
            j20.o_2.e
        )
        functionClassDescriptor.N = true
        return functionClassDescriptor
    }

    /**
     * Divides p by q rounding toward positive infinity. mode is fixed to CEILING, so only that arm
     * of the when runs. Example: 7 / 2 gives div 3 and rem 1, signum is 1, so 4 is returned; -7 /
     * 2 gives div -3 and rem -1, signum is -1, so -3 is returned, which is ceil(-3.5).
     */
    @JvmStatic
    fun divideRoundingCeiling(p: Int, q: Int): Int {
        val mode = RoundingMode.CEILING
        // A zero q is rejected up front with the same exception type the Java division would
        // raise.
        if (q == 0) {
            throw ArithmeticException("/ by zero")
        }
        val div = p / q
        val rem = p - q * div
        // rem has the sign of p; a zero remainder means the truncated quotient is already exact
        // under every rounding mode.
        if (rem == 0) {
            return div
        }

        /*
         * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
         * p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */ val signum: Int = 1 or (p xor q shr Int.SIZE_BITS - 1)
        // In the signum expression, Int.SIZE_BITS - 1 binds tighter than the infix shr, and infix
        // calls group left to right. It therefore evaluates 1 or ((p xor q) shr 31), where the
        // arithmetic shift spreads the sign bit into 0 or -1.
        when (mode) {
            RoundingMode.UNNECESSARY -> {
                xt.a_2.h(rem == 0)
                return div // no rounding
            }

            RoundingMode.DOWN -> return div // nothing to do

            RoundingMode.UP -> return div + signum

            RoundingMode.FLOOR -> return (if (signum < 0) div + signum else div)

            // Truncation has already rounded up when the exact quotient is negative, so only a
            // positive quotient needs one added.
            RoundingMode.CEILING -> return (if (signum > 0) div + signum else div)

            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                val absRem = Math.abs(rem)
                val cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem)
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    return div
                } else if (cmpRemToHalfDivisor > 0) { // closer to the UP value
                    return div + signum
                } else { // closer to the DOWN value
                    return div
                }
            }

            else -> throw AssertionError()
        }
    }

    /**
     * Picks p1.c_2.d of state.n() when state.j().e is Horizontal and p1.c_2.e otherwise;
     * isZeroSize tests this value.
     */
    @JvmStatic
    fun getMainAxisSize(state: h0.a0_2): Float =
        if (state.j().e === Orientation.Horizontal)
            p1.c_2.d(state.n())
        else
            p1.c_2.e(state.n())

    /**
     * Folds a context made of this one element: operation is applied exactly once, to initial and
     * element, as CoroutineContext.fold does for a single element.
     */
    @JvmStatic
    fun foldElement(
        element: CoroutineContext.Element,
        initial: Any?,
        operation: (Any?, CoroutineContext.Element) -> Any?
    ): Any? {
        return operation(initial, element)
    }

    /**
     * Adding to EmptyCoroutineContext yields element itself. Otherwise the fold starts from
     * element and visits each element of context with j10.d_2.c, which decides what the result
     * contains.
     */
    @JvmStatic
    fun plusContextElement(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        if (context === EmptyCoroutineContext) {
            return element
        }
        return context.fold(element as CoroutineContext, j10.d_2.c)
    }

    /**
     * Reads the first four bytes as a big-endian int and ignores any bytes past index 3. Example:
     * bytes 01 02 03 04 (hex) yield 0x01020304, which is 16909060. Arrays shorter than 4 throw
     * IllegalArgumentException, such as "array too small: 2 < 4".
     */
    @JvmStatic
    fun readIntBigEndian(array: ByteArray): Int {
        val length = array.size
        if (array.size < 4) {
            throw IllegalArgumentException(Strings.lenientFormat("array too small: %s < %s", length, 4))
        }

        return packBytesToInt(
            array[0], array[1], array[2], array[3]
        )
    }

    @JvmStatic
    fun packBytesToInt(
        b0: Byte, b1: Byte, b2: Byte, b3: Byte
    ): Int {
        // b1 to b3 are masked with 0xFF because toInt sign-extends, so a byte of -1 would
        // otherwise set every upper bit. b0 needs no mask, since shl 24 pushes its extension bits
        // out. Infix calls group left to right, so b1.toInt() and 0xFF shl 16 means (b1 and 0xFF)
        // shl 16.
        return b0.toInt() shl 24 or (b1.toInt() and 0xFF shl 16) or (b2.toInt() and 0xFF shl 8) or (b3.toInt() and 0xFF)
    }

    /**
     * Single-element get: returns element only when its key equals key, and null otherwise.
     */
    @JvmStatic
    fun getElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
        if (element.key == key) {
            return element
        }
        return null
    }

    /**
     * Single-element minusKey: removing the matching key leaves EmptyCoroutineContext, and any
     * other key leaves the element in place.
     */
    @JvmStatic
    fun minusElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (element.key == key) EmptyCoroutineContext else element
    }

    /**
     * The cast to java.lang.annotation.Annotation exposes annotationType(), which gives the
     * declared annotation interface rather than the runtime proxy class; javaClassToKClass then
     * wraps that interface.
     */
    @JvmStatic
    fun getAnnotationKClass(annotation: Annotation): KClass<*> {
        return javaClassToKClass((annotation as java.lang.annotation.Annotation).annotationType())
    }

    @JvmField
    var arrowDropDownCache: ImageVector? = null

    /**
     * Returns the cached vector when present. Otherwise it builds a 24 by 24 dp icon with a 24 by
     * 24 viewport, whose one black-filled path is a downward triangle through (7,10), (12,15) and
     * (17,10). It stores that icon and returns it.
     */
    @JvmStatic
    fun getArrowDropDownIcon(): ImageVector {
        arrowDropDownCache?.let {
            return it
        }
        val builder = ImageVector.Builder(
            "Filled.ArrowDropDown", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false
        )
        val pathData = ArrayList<PathNode>(32)
        pathData.add(PathNode.MoveTo(7.0f, 10.0f))
        pathData.add(PathNode.RelativeLineTo(5.0f, 5.0f))
        pathData.add(PathNode.RelativeLineTo(5.0f, -5.0f))
        pathData.add(PathNode.Close)
        builder.addPath(pathData = pathData, fill = SolidColor(Color.Black))
        return builder.build().also {
            arrowDropDownCache = it
        }
    }

    @Volatile
    @JvmField
    var cachedString: String? = null

    /** The running Application, which holds the app's services (getSettings()). */
    @JvmStatic
    fun getSharedInstance(): BaseApplication {
        return BaseApplication.instance
    }

    /**
     * The cast needs a KClass that implements ClassBasedDeclarationContainer; any other
     * implementation throws ClassCastException. jClass is returned as is, so a primitive class
     * stays primitive.
     */
    @JvmStatic
    fun KClass<*>.kClassToJavaClass(): Class<*> {
        val cls =
            (this as ClassBasedDeclarationContainer).jClass

        return cls
    }

    /**
     * Maps a primitive jClass to its wrapper by name, such as int to java.lang.Integer or void to
     * java.lang.Void. Non-primitive classes, wrappers included, come back unchanged.
     */
    @JvmStatic
    fun KClass<*>.kClassToBoxedClass(): Class<*> {
        val cls = (this as ClassBasedDeclarationContainer).jClass

        return if (cls.isPrimitive) {
            when (cls.name) {
                "boolean" -> java.lang.Boolean::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "int" -> java.lang.Integer::class.java
                "long" -> java.lang.Long::class.java
                "char" -> java.lang.Character::class.java
                "float" -> java.lang.Float::class.java
                "double" -> java.lang.Double::class.java
                "void" -> java.lang.Void::class.java
                else -> cls // should not happen
            }
        } else {
            cls
        }
    }

    /**
     * Does the reverse of kClassToBoxedClass. Primitives come back unchanged, the nine wrapper
     * names map to their TYPE primitive (java.lang.Integer to int, for example), and every other
     * class gives null.
     */
    @JvmStatic
    fun KClass<*>.kClassToPrimitiveClass(): Class<*>? {
        val cls = (this as ClassBasedDeclarationContainer).jClass

        return if (cls.isPrimitive) {
            cls
        } else {
            when (cls.name) {
                "java.lang.Boolean" -> java.lang.Boolean.TYPE
                "java.lang.Byte" -> java.lang.Byte.TYPE
                "java.lang.Short" -> java.lang.Short.TYPE
                "java.lang.Integer" -> java.lang.Integer.TYPE
                "java.lang.Long" -> java.lang.Long.TYPE
                "java.lang.Character" -> java.lang.Character.TYPE
                "java.lang.Float" -> java.lang.Float.TYPE
                "java.lang.Double" -> java.lang.Double.TYPE
                "java.lang.Void" -> java.lang.Void.TYPE
                else -> null
            }
        }
    }

    /**
     * Reflection.getOrCreateKotlinClass wraps the Java class in a KClass; getAnnotationKClass and
     * the ViewModel lookup in bindViewModelContent go through here.
     */
    @JvmStatic
    fun javaClassToKClass(jClass: Class<*>): KClass<*> {
        return Reflection.getOrCreateKotlinClass(jClass)
    }

    /**
     * Looks up resourceId in the resources of LocalContext; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    @Composable
    @JvmStatic
    fun getStringResource(resourceId: Int): String {
        // Reading the configuration makes the result follow configuration changes
        LocalConfiguration.current
        return LocalContext.current.resources.getString(resourceId)
    }

    /**
     * Builds the request from imageUrl through k8.v_2.a and lets withDefaultPainterSource add a
     * size resolver when none is set. It then turns the request into a painter with imageLoader
     * and lays that painter out with renderGlideLayout.
     */
    @Composable
    @JvmStatic
    fun renderAsyncImage(
        imageUrl: Any?,
        imageLoader: j8.g_2,
        modifier: Modifier
    ) {
        val request = withDefaultPainterSource(k8.v_2.a(imageUrl), ContentScale.Fit)

        val painter = vr.f_2.W(request, imageLoader, ContentScale.Fit)

        val sizeResolver = request.v

        // When the request's v is a k8.p_2, that same object is also a Modifier and is chained
        // after modifier; otherwise modifier is passed unchanged.
        renderGlideLayout(
            if (sizeResolver is k8.p_2) modifier.then(sizeResolver as Modifier) else modifier,
            painter
        )
    }

    /**
     * Emits one childless Layout whose modifier chain is com.bumptech.glide.d_2.h(modifier)
     * followed by k8.q_2(painter), measured by k8.b_2.a.
     */
    @Composable
    @JvmStatic
    fun renderGlideLayout(
        modifier: Modifier,
        painter: k8.m_2,
    ) {
        Layout(com.bumptech.glide.d_2.h(modifier).then(k8.q_2(painter)), k8.b_2.a)
    }

    /**
     * Writes Unit into a state from createEmptyState; under neverEqualPolicy each write notifies
     * readers, so each call acts as a trigger.
     */
    @JvmStatic
    fun clearState(state: MutableState<Unit>) {
        state.value = Unit
    }

    /**
     * Returns true unless the main-axis value is strictly positive, so 0, negative values and NaN
     * all count as zero size, because NaN > 0f is false.
     */
    @JvmStatic
    fun isZeroSize(state: h0.a0_2): Boolean {
        state.j()
        getMainAxisSize(state)
        return !(getMainAxisSize(state) > 0f)
    }

    /**
     * Puts hi in the upper 32 bits and lo in the lower 32; lo is masked because toLong
     * sign-extends. Example: hi 1 and lo -1 give 0x00000001FFFFFFFF, whereas without the mask the
     * result would be -1L.
     */
    @JvmStatic
    fun packIntsToLong(hi: Int, lo: Int): Long {
        return (hi.toLong() shl Int.SIZE_BITS) or (lo.toLong() and 0xffffffffL)
    }

    /**
     * NaN is rejected with IllegalArgumentException. Out-of-range values clamp to the int limits,
     * so 3.0e9 gives Int.MAX_VALUE. Other values use Math.round, which rounds halves toward
     * positive infinity: 2.5 gives 3 and -2.5 gives -2.
     */
    @JvmStatic
    fun roundDoubleToInt(d: Double): Int {
        require(!d.isNaN()) { "Cannot round NaN value." }
        return when {
            d > Int.MAX_VALUE -> Int.MAX_VALUE
            d < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(d).toInt()
        }
    }

    /**
     * NaN is rejected. Math.round(Float) already returns an Int and saturates at Int.MIN_VALUE and
     * Int.MAX_VALUE, so no explicit clamping is needed.
     */
    @JvmStatic
    fun roundFloatToInt(f: Float): Int {
        require(!f.isNaN()) { "Cannot round NaN value." }
        return Math.round(f)
    }

    /**
     * x must be positive, otherwise require throws IllegalArgumentException. mode is fixed to
     * UNNECESSARY, so the when only passes the power-of-two test for x to xt.a_2.h and then falls
     * through to the final return.
     */
    @JvmStatic
    fun ceilLog2(x: Int): Int {
        val mode = RoundingMode.UNNECESSARY
        require(x > 0) { "x ($x) must be > 0" }
        when (mode) {
            // (x - 1) and x is zero exactly when x has a single set bit; for 8 (binary 1000) it is
            // 0111 and 1000, which gives 0.
            RoundingMode.UNNECESSARY ->
                xt.a_2.h((x > 0) and (((x - 1) and x) == 0))

            RoundingMode.DOWN, RoundingMode.FLOOR -> return Integer.SIZE - 1 - Integer.numberOfLeadingZeros(x)
            RoundingMode.UP, RoundingMode.CEILING -> return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1)
            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                val leadingZeros: Int = Integer.numberOfLeadingZeros(x)
                // -1257966797 is 0xB504F333, the top bits of sqrt(2)
                val cmp: Int = (-1257966797 ushr leadingZeros) - x
                val logFloor: Int = Integer.SIZE - 1 - leadingZeros
                return logFloor + (cmp ushr Int.SIZE_BITS - 1)
            }

            else -> throw AssertionError()
        }
        // Gives the index of the highest set bit: for x = 8, numberOfLeadingZeros is 28, so 32 - 1
        // - 28 = 3.
        return Integer.SIZE - 1 - Integer.numberOfLeadingZeros(x)
    }

    /**
     * Hosts the view from EvaButtonFactory.create inside Compose. AndroidView runs factory once,
     * when the view is first created, and no update block is given. The view therefore keeps the
     * model and onClick from that first composition.
     */
    @Composable
    @JvmStatic
    fun EvaButtonContent(
        model: EvaButtonModel,
        onClick: () -> Unit,
    ) {
        AndroidView(
            factory = { context -> EvaButtonFactory.create(context, model, onClick) },
            modifier = androidx.compose.foundation.layout.d_2.r(Modifier.fillMaxWidth())
        )
    }

    /**
     * Draws the circular "more" entry: a 48 dp white-bordered circle holding a white-tinted remote
     * icon, an optional badge at the top end of a 62 dp high box, and the caption below. Badge
     * visibility lives in showBadge; MoreComponentActions updates it at start and also receives it
     * on click.
     */
    @Composable
    @JvmStatic
    fun shifuMoreSection(more: DespegarComponent, listener: MoreClickListener) {
        // remember keeps the flag across recompositions but not across a new composition. The
        // badge starts hidden until updateBadgeVisibility changes the flag.
        val showBadge = remember { mutableStateOf(false) }
        val badgeKey = "ShifuMore"
        // With a constant key, the effect runs once when the section enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(true) { MoreComponentActions.updateBadgeVisibility(showBadge, badgeKey) }
        val typography = evaTypography()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.height(62.dp)) {
                Box(
                    modifier = com.bumptech.glide.d_2.g(
                        Modifier
                            .width(48.dp)
                            .height(48.dp)
                            .border(1.dp, Color.White, CircleShape),
                        k0.e_2.a(4)
                    )
                        .background(Color.Transparent, CircleShape)
                        .align(Alignment.TopCenter)
                        .clickable { MoreComponentActions.onMoreClick(listener, more, showBadge) }
                ) {
                    // A null img is passed on as an empty string, so the icon slot is still drawn.
                    RemoteIcon(
                        more.img ?: "",
                        Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.Center),
                        ContextCompat.getColor(LocalContext.current, android.R.color.white)
                    )
                }
                // The badge has no content and uses the same color for background and content, so
                // only its filled shape shows.
                if (showBadge.value) {
                    Badge(
                        modifier = Modifier.align(Alignment.TopEnd),
                        backgroundColor = colorResource(R.color.secondary_900),
                        contentColor = colorResource(R.color.secondary_900),
                    ) { }
                }
            }
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = more.text ?: "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.White,
                style = typography.caption,
            )
        }
    }

    /**
     * Makes the back stack entry the ViewModelStoreOwner, LifecycleOwner and
     * SavedStateRegistryOwner for content, so ViewModels and saved state created inside are scoped
     * to that entry. bindViewModelContent runs inside the provider because it reads
     * LocalViewModelStoreOwner.
     */
    @Composable
    @JvmStatic
    fun FlowBinding(
        fromComposer: NavBackStackEntry,
        lifecycleTarget: SaveableStateHolder,
        content: @Composable () -> Unit
    ) {
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides fromComposer,
            LocalLifecycleOwner provides fromComposer,
            LocalSavedStateRegistryOwner provides fromComposer,
        ) {
            // Called inside the provider block, so the owner it resolves is fromComposer rather
            // than an outer one.
            bindViewModelContent(lifecycleTarget, content)
        }
    }

    /**
     * Renders one onboarding step on a full-size background: an optional skip button at the top
     * end, then a weighted middle column with image, title, subtitle and list items, then the
     * accept and cancel buttons. Every user action and the activity result go to
     * OnboardingStepActions together with stepModel and onAction. A null stepContent or stepModel
     * hides the parts it would supply.
     */
    @Composable
    @JvmStatic
    fun OnboardingStepContent(
        stepContent: OnboardingStepContentModel?,
        stepModel: OnboardingStepModel?,
        onAction: () -> Unit,
    ) {
        val typography = evaTypography()
        val context = LocalContext.current
        // The launcher is registered with the contract androidx.fragment.app.e1_2(2), and each
        // result is forwarded to onLauncherResult.
        val launcher = rememberLauncherForActivityResult(androidx.fragment.app.e1_2(2)) { result ->
            OnboardingStepActions.onLauncherResult(stepModel, onAction, result)
        }
        // remember builds the helper once, so its callback keeps the stepModel and onAction of the
        // first composition even when later calls pass new ones.
        val launcherHelper = remember {
            ActivityLauncherHelper(context, launcher) {
                OnboardingStepActions.onLauncherHandled(stepModel, onAction)
            }
        }
        // The holder is remembered too, so onAccept receives the same helper instance on every
        // recomposition.
        val launcherHolder = remember { LauncherHelperHolder(launcherHelper) }
        // Runs onStepShown once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) { OnboardingStepActions.onStepShown(stepModel) }

        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse; only a null color falls back to
        // white.
        val backgroundColor = stepContent?.backgroundColor?.let {
            Color(android.graphics.Color.parseColor(it))
        } ?: Color.White

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor, RectangleShape)
        ) {
            // Only an explicit true shows the skip button; false and null both hide it.
            if (stepModel?.skipButtonEnable == true) {
                val interactionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = j1.a_2.a(Modifier.align(Alignment.End), d0.q1_2(3, 1))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(true, 24.dp, Color.Gray),
                        ) {
                            OnboardingStepActions.onSkip(stepModel, onAction)
                        }
                ) {
                    RemoteImage(R.drawable.ic_close, Modifier.padding(20.dp), null, ContentScale.None)
                }
            }
            // weight(1f) gives this column the height left over after the skip button and the
            // button column, which keeps the buttons at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, end = 20.dp)
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val image = stepContent?.image
                var imageModel: Any? = image
                if (imageModel != null) {
                    // Anything that is not a URL is looked up as a drawable resource name
                    if (!URLUtil.isValidUrl(image)) {
                        // getIdentifier returns 0 when no drawable has that name, and 0 is then
                        // handed to RemoteImage as the model.
                        imageModel = context.resources.getIdentifier(image, "drawable", context.packageName)
                    }
                    RemoteImage(
                        imageModel,
                        Modifier
                            .fillMaxWidth()
                            .height(240.dp),
                        null,
                        ContentScale.Crop,
                        { }
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }

                // Title and subtitle fall back to neutral colors and to the theme's title or body
                // style when their own color or style is missing; a missing text shows as an empty
                // string.
                val title = stepContent?.title
                if (title != null) {
                    Text(
                        text = title.text ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = title.foregroundColor?.let {
                            Color(android.graphics.Color.parseColor(it))
                        } ?: colorResource(R.color.neutral_800),
                        textAlign = TextAlign.Center,
                        style = title.style?.style() ?: typography.title,
                    )
                }

                val subtitle = stepContent?.subtitle
                if (subtitle != null) {
                    // The 8 dp gap appears only with a subtitle, so a title alone gets no trailing
                    // space.
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = subtitle.text ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = subtitle.foregroundColor?.let {
                            Color(android.graphics.Color.parseColor(it))
                        } ?: colorResource(R.color.neutrals_neutral_700),
                        textAlign = TextAlign.Center,
                        style = subtitle.style?.style() ?: typography.body,
                    )
                }

                // Each list item is followed by a 16 dp spacer, the last one included, and an
                // empty list still adds the 24 dp gap before it.
                stepContent?.stepContentList?.let { stepContentList ->
                    Spacer(modifier = Modifier.height(24.dp))
                    Column {
                        for (item in stepContentList) {
                            OnboardingListItem(
                                context = context,
                                model = item
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }

            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Without an acceptButton nothing is drawn for it; with one, the click passes
                // launcherHolder to onAccept.
                stepModel?.acceptButton?.let {
                    EvaButtonContent(it) {
                        OnboardingStepActions.onAccept(stepModel, launcherHolder, onAction)
                    }
                }

                // let returns the Unit from the last Spacer, which is non-null, so the 48 dp elvis
                // spacer appears only when cancelButton is null. With a cancel button, the spacing
                // is 16 dp above and 24 dp below instead.
                stepModel?.cancelButton?.let {
                    Spacer(modifier = Modifier.size(16.dp))
                    EvaButtonContent(it) {
                        OnboardingStepActions.onCancel(stepModel, onAction)
                    }
                    Spacer(modifier = Modifier.size(24.dp))
                } ?: Spacer(modifier = Modifier.size(48.dp))
            }
        }
    }

    /**
     * Draws one row: an optional 24 dp icon tinted neutral 700 and centered vertically, then text
     * padded 16 dp on both sides. foregroundColor goes through parseColor, so a malformed value
     * throws instead of falling back.
     */
    @Composable
    @JvmStatic
    fun OnboardingListItem(
        context: Context,
        model: OnboardingStepContentListItemModel,
    ) {
        Row {
            val img = model.img
            if (img != null) {
                RemoteIcon(
                    img,
                    Modifier
                        .align(Alignment.CenterVertically)
                        .size(24.dp),
                    ContextCompat.getColor(context, R.color.neutrals_neutral_700),
                    null,
                    null
                )
            }

            Text(
                text = model.text ?: "",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = model.foregroundColor?.let { hex ->
                    Color(android.graphics.Color.parseColor(hex))
                } ?: colorResource(R.color.neutrals_neutral_700),
                style = evaTypography().body,
            )
        }
    }

    @Composable
    @JvmStatic
    fun bindViewModelContent(
        saveableStateHolder: SaveableStateHolder,
        content: @Composable () -> Unit
    ) {
        // checkNotNull throws IllegalStateException with this message when no owner is in scope,
        // for instance when called outside FlowBinding or another provider.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Owners that have a default factory supply their own creation extras; all others get
        // CreationExtras.Empty.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val viewModel = zt.e_2.s(owner, javaClassToKClass(n7.a_2::class.java), null, extras) as n7.a_2
        // The WeakReference lets the ViewModel point at the holder without keeping it alive. The
        // field is reassigned on every recomposition.
        viewModel.c = WeakReference(saveableStateHolder)
        // Content is keyed by the ViewModel's b, so its saved UI state is filed under that key in
        // the holder.
        saveableStateHolder.SaveableStateProvider(viewModel.b, content)
    }

    /**
     * Copies the collection into a new IntArray. The !! throws NullPointerException on a null
     * element, and a non-Number element fails the cast with ClassCastException. Other numbers are
     * narrowed by toInt, so 2.9 becomes 2.
     */
    @JvmStatic
    fun toIntArray(collection: tv.c0_2): IntArray {
        val boxed = collection.toArray(tv.c0_2.a)
        val length = boxed.size
        val result = IntArray(length)
        for (i in 0 until length) {
            result[i] = (boxed[i]!! as Number).toInt()
        }
        return result
    }

    /**
     * Zero arguments return the shared immutable empty list; otherwise the whole ints array, range
     * 0 to size, goes to wv.b_2.
     */
    @JvmStatic
    fun asIntList(vararg ints: Int): List<Int> = when (ints.size) {
        0 -> Collections.emptyList()
        else -> wv.b_2(0, ints.size, ints)
    }

    /**
     * Valid indices run from 0 to size - 1, so index 3 on a 3-element list throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun checkListIndex(index: Int, list: List<*>) {
        val size = list.size
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
        }
    }

    /**
     * Checks run in order, so inverted indices are reported first even when they are also
     * negative: from -1 and to -2 throw IllegalArgumentException, not IndexOutOfBoundsException.
     * toIndex equal to size is allowed, and an empty range passes.
     */
    @JvmStatic
    fun checkSubListRange(fromIndex: Int, toIndex: Int, list: List<*>) {
        val size = list.size
        when {
            fromIndex > toIndex -> throw IllegalArgumentException(
                "Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex)."
            )

            fromIndex < 0 -> throw IndexOutOfBoundsException(
                "fromIndex ($fromIndex) is less than 0."
            )

            toIndex > size -> throw IndexOutOfBoundsException(
                "toIndex ($toIndex) is more than than the list size ($size)"
            )
        }
    }

    /**
     * Parses an optional leading '-' followed only by characters that the table wv.c_2.a maps into
     * 0..9. Any other character, an empty string or a lone "-" gives null. The value is built as a
     * Long and returned only if it fits an Int.
     */
    @JvmStatic
    fun String.parseIntegerOrNull(): Int? {
        var parsed: Long? = null
        if (isNotEmpty()) {
            val negative = this[0] == '-'
            val start = if (negative) 1 else 0
            if (start != length) {
                var index = start + 1
                val first = this[start]
                val firstDigit = if (first < '\u0080') wv.c_2.a[first.code].toInt() else -1
                if (firstDigit >= 0 && firstDigit < 10) {
                    // Accumulates negatively so that Long.MIN_VALUE can be represented
                    var accum = -firstDigit.toLong()
                    // cap is the most negative value that can still be multiplied by 10 without
                    // overflow; an accum below it stops parsing and leaves parsed null.
                    val cap = Long.MIN_VALUE / 10
                    while (true) {
                        if (index >= length) {
                            // A positive result negates accum, which is impossible for
                            // Long.MIN_VALUE, so that case gives null. For digit values 4 then 2,
                            // accum goes -4, -40, -42, and the result is 42.
                            parsed = if (negative) {
                                accum
                            } else if (accum == Long.MIN_VALUE) {
                                null
                            } else {
                                -accum
                            }
                            break
                        }
                        val symbol = this[index++]
                        val digit = if (symbol < '\u0080') wv.c_2.a[symbol.code].toInt() else -1
                        // Breaking out here leaves parsed null, so a trailing non-digit, as in
                        // "12a", yields null rather than 12.
                        if (digit < 0 || digit >= 10 || accum < cap) {
                            break
                        }
                        accum *= 10
                        // After the multiply, subtracting digit must not go past Long.MIN_VALUE;
                        // writing the test as a comparison keeps the test itself from overflowing.
                        if (accum < digit + Long.MIN_VALUE) {
                            break
                        }
                        accum -= digit
                    }
                }
            }
        }
        // Longs outside the Int range give null: "2147483648" parses to 2147483648L, which does
        // not survive toInt, while "-2147483648" does and returns Int.MIN_VALUE.
        return if (parsed != null && parsed == parsed.toInt().toLong()) parsed.toInt() else null
    }

    /**
     * Narrows with saturation: 5000000000L gives Int.MAX_VALUE, and -5000000000L gives
     * Int.MIN_VALUE.
     */
    @JvmStatic
    fun clampLongToInt(value: Long): Int = when {
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> value.toInt()
    }

    /**
     * Picks the next p0.m_2 for a moving offset, taken from info.b or info.c depending on
     * isStartHandle. The line of that offset and the fallback result are lazy, so each is computed
     * only on a path that needs it. Both are read only within this call, so
     * LazyThreadSafetyMode.NONE suffices.
     */
    @JvmStatic
    fun resolveLayoutOffset(
        layout: ga.t_2,
        info: com.google.crypto.tink.shaded.protobuf.k,
        previous: p0.m_2
    ): p0.m_2 {
        val rawEndOffset = info.c
        val rawStartOffset = info.b
        val isStartHandle = layout.b

        val currentOffset = if (isStartHandle) rawStartOffset else rawEndOffset
        val textLayout = info.e as r2.f0_2
        val previousOffset = info.d
        val currentLine = lazy(LazyThreadSafetyMode.NONE, d20.q_2(info, currentOffset, 2))
        val otherOffset = if (isStartHandle) rawEndOffset else rawStartOffset
        val fallback = lazy(
            LazyThreadSafetyMode.NONE,
            p0.p_2(info, currentOffset, otherOffset, layout, currentLine)
        )

        // Unless previous.c is 1L, the fallback is returned without comparing offsets.
        if (1L != previous.c) {
            return fallback.value as p0.m_2
        }

        // An unchanged offset returns previous as it is.
        if (currentOffset == previousOffset) {
            return previous
        }

        val previousLine = textLayout.e(previousOffset)
        // Landing on a different line from previousOffset's line also takes the fallback.
        if ((currentLine.value as Number).toInt() != previousLine) {
            return fallback.value as p0.m_2
        }

        val anchorOffset = previous.b
        // wordBoundary packs two offsets, in its high and low 32 bits, that are checked against
        // the anchor below.
        val wordBoundary = textLayout.k(anchorOffset)

        // The ordering test reduces to rawStartOffset > rawEndOffset flipped by isStartHandle.
        // When exactly one of the two holds, a move to a smaller offset qualifies; otherwise a
        // move to a larger one does. A previousOffset of -1 always qualifies.
        if (previousOffset == -1 ||
            currentOffset != previousOffset &&
            (if ((rawStartOffset >= rawEndOffset && rawStartOffset > rawEndOffset) xor isStartHandle)
                currentOffset < previousOffset
            else
                currentOffset > previousOffset)
        ) {
            // Keep the word boundary only when the anchor sits on one of its edges
            if (anchorOffset != (wordBoundary shr Int.SIZE_BITS).toInt() &&
                anchorOffset != (wordBoundary and 0xFFFF_FFFF).toInt()
            ) {
                return info.b(currentOffset)
            }
            return fallback.value as p0.m_2
        }
        // An offset that does not qualify is taken as is through info.b(currentOffset).
        return info.b(currentOffset)
    }

    /**
     * Splits value into its high and low 32-bit halves and passes them to
     * com.bumptech.glide.c_2.f, which builds the result.
     */
    @JvmStatic
    fun normalizeLongPair(value: Long): Long =
        com.bumptech.glide.c_2.f((value shr Int.SIZE_BITS).toInt(), (value and 0xFFFF_FFFF).toInt())

    /**
     * A request whose x_3.a is already set is returned untouched. Otherwise the request is rebuilt
     * with a size resolver: a new u8.d_2 for ContentScale.None, or else a remembered k8.p_2 that
     * persists across recompositions. The rebuild also clears s and t and sets y to 0.
     */
    @Composable
    @JvmStatic
    fun withDefaultPainterSource(request: t8.i_2, contentScale: ContentScale): t8.i_2 {
        if (request.x_3.a == null) {
            val sizeResolver: u8.f_2 = if (contentScale == ContentScale.None) {
                u8.d_2()
            } else {
                remember { k8.p_2() }
            }
            val builder = t8.i_2.a(request)
            builder.r = sizeResolver
            builder.s = null
            builder.t = null
            builder.y = 0
            return builder.a()
        }
        return request
    }

    /**
     * Asks boundary for the packed range around info.b for a start or info.c for an end. It takes
     * the high half when exactly one of isCrossed and isStart is true, and the low half otherwise.
     * Uncrossed, a start takes the high half and an end the low half; crossing swaps them.
     */
    @JvmStatic
    fun computeLayoutBound(
        info: com.google.crypto.tink.shaded.protobuf.k,
        isCrossed: Boolean,
        isStart: Boolean,
        boundary: p0.j_2
    ): p0.m_2 {
        val range = boundary.a(info, if (isStart) info.b else info.c)
        val offset = if (isCrossed xor isStart) range shr 32 else range and 0xFFFF_FFFF
        return info.b(offset.toInt())
    }

    /**
     * Keeps anchor's c and takes the direction that the text layout in info.e reports for offset.
     */
    @JvmStatic
    fun createFromIndex(
        anchor: p0.m_2,
        info: com.google.crypto.tink.shaded.protobuf.k,
        offset: Int
    ): p0.m_2 {
        val direction = (info.e as r2.f0_2).a(offset)
        return p0.m_2(direction, offset, anchor.c)
    }

    /**
     * A layout.j() of 1 marks the pair as crossed. Both ends use the same boundary and info, start
     * first, and the crossed flag is stored in the p0.n_2 with them. layout.d must be a
     * com.google.crypto.tink.shaded.protobuf.k, otherwise the cast throws ClassCastException.
     */
    @JvmStatic
    fun buildSegmentPair(
        layout: ga.t_2,
        boundary: p0.j_2,
    ): p0.n_2 {
        val crossStatus = layout.j()

        val info = layout.d as com.google.crypto.tink.shaded.protobuf.k

        val isCrossed = crossStatus == 1
        val start = computeLayoutBound(
            info = info,
            isCrossed = isCrossed,
            isStart = true,
            boundary = boundary
        )
        val end = computeLayoutBound(
            info = info,
            isCrossed = isCrossed,
            isStart = false,
            boundary = boundary
        )

        return p0.n_2(start, end, isCrossed)
    }

    /**
     * Throws IllegalArgumentException with value as its message when condition is false.
     * checkArgumentMessage does the same with its arguments in the other order.
     */
    @JvmStatic
    fun checkArgumentString(value: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(value)
        }
    }

    @JvmStatic
    fun checkArgumentMessage(msg: String, value: Boolean) {
        if (!value) {
            throw IllegalArgumentException(msg)
        }
    }

    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Both arguments are substituted into the %s placeholders of message by Strings.lenientFormat,
     * and only when the check fails, so a passing check does no formatting.
     */
    @JvmStatic
    fun checkArgumentWithTwoArgs(condition: Boolean, message: String, first: Any?, second: Any?) {
        if (!condition) {
            throw IllegalArgumentException(Strings.lenientFormat(message, first, second))
        }
    }

    /**
     * Zero passes; any negative value throws IllegalArgumentException with no message.
     */
    @JvmStatic
    fun checkNotNegative(value: Int) {
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    /**
     * The Int is formatted into message only on failure; checkArgumentWithObject and
     * checkLongArgument follow the same pattern for an object and a Long.
     */
    @JvmStatic
    fun checkArgumentWithInt(message: String, value: Int, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(Strings.lenientFormat(message, value))
        }
    }

    @JvmStatic
    fun checkArgumentWithObject(value: Any?, message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(Strings.lenientFormat(message, value))
        }
    }

    @JvmStatic
    fun checkLongArgument(value: Long, message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(Strings.lenientFormat(message, value))
        }
    }

    /**
     * Builds the message for an out-of-range index, and a negative index is reported first:
     * ("start index", -1, 5) gives "start index (-1) must not be negative". Failing that, a
     * negative size throws IllegalArgumentException instead of returning. Any other case is
     * reported as too large: ("index", 7, 5) gives "index (7) must not be greater than size (5)".
     */
    @JvmStatic
    fun buildIndexErrorMessage(
        ranges: Int,
        last: Int,
        desc: String
    ): String {
        return if (ranges < 0) {
            Strings.lenientFormat("%s (%s) must not be negative", desc, ranges)
        } else if (last < 0) {
            throw IllegalArgumentException("negative size: $last")
        } else {
            // index > size
            Strings.lenientFormat(
                "%s (%s) must not be greater than size (%s)", desc, ranges, last
            )
        }
    }

    /**
     * Requires 0 <= index < size, which is stricter than checkElementIndex. Index 5 with size 5
     * throws "index (5) must be less than size (5)". A negative index is reported as negative
     * whatever the size, while a non-negative index with a negative size throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun checkIndexInRange(index: Int, size: Int) {
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        if (index >= 0) {
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    /**
     * NaN is rejected. Math.round(Double) saturates at Long.MIN_VALUE and Long.MAX_VALUE and
     * rounds halves toward positive infinity.
     */
    @JvmStatic
    fun roundDoubleToLong(d: Double): Long {
        require(!d.isNaN()) { "Cannot round NaN value." }
        return Math.round(d)
    }
}
