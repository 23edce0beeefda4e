/*
 * Gathers unrelated top-level helpers: platform checks that cache their answers in top-level vars,
 * range and coercion checks, flight-status time math, and Compose functions. The flight helpers
 * form one path: getDepartureCountdown and getArrivalCountdown parse a UTC timestamp and hand it
 * to diffHoursMinutes, while getStatusDelayText splits delay minutes and formats them through
 * formatDelay. rememberNavController and rememberScrollState both produce their values through
 * rememberSaveable. HomeContent builds its row through HomeActionsSection. The composables emit
 * layout nodes in one fixed call order and end by storing an object built from their own arguments
 * on the scope that s() returns.
 */
package app.util5

import android.content.Context
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.EdgeEffect
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Status
import com.gm.despegar.R
import designsystem.AppTheme
import homeactions.HomeActionsCallback
import locator.ServiceLocator
import translations.Translations
import translationsimpl.TranslationsImpl
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Both vars form one cache: cachedIsInstantApp is reused only while cachedInstantAppContext is the
 * very same application context object.
 */
var cachedInstantAppContext: Context? = null
var cachedIsInstantApp: Boolean? = null
/**
 * isTraceEnabled fills this and isTagEnabledMethod on its reflection path; while the method stays
 * null, later calls try Trace.isEnabled first.
 */
var traceTagApp: Long = 0
var isTagEnabledMethod: Method? = null
/**
 * setTransitionVisibility looks the field up at most once; the fetched flag turns true even when
 * the lookup failed, so a missing field leaves this null for good.
 */
var viewFlagsField: Field? = null
var viewFlagsFieldFetched: Boolean = false
/**
 * Turned off by the first NoSuchMethodError in either transition-alpha method, after which every
 * call uses plain alpha.
 */
var transitionAlphaSupported: Boolean = true
var cachedHolder: w1.f_2? = null

fun isTraceEnabled(): Boolean {
    try {
        // Trace.isEnabled is tried only before reflection has succeeded; if the call is missing at
        // run time, the errors are caught and control falls to the reflection block.
        if (isTagEnabledMethod == null) {
            return Trace.isEnabled()
        }
    } catch (e: NoSuchMethodError) {
        // Falls back to reflection below
    } catch (e: NoClassDefFoundError) {
        // Falls back to reflection below
    }
    val enabled: Boolean
    try {
        // getField runs before getMethod, so if the field is found but the method is not,
        // traceTagApp is set, the method stays null, and the next call repeats the lookup.
        if (isTagEnabledMethod == null) {
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
        }
        enabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
    } catch (e: Exception) {
        // An exception thrown inside isTagEnabled is unwrapped: a RuntimeException cause is
        // rethrown as is, and any other cause is wrapped. Lookup or access failures are only
        // logged and give false.
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            }
            throw RuntimeException(cause)
        }
        Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
        return false
    }
    return enabled
}

@Synchronized
fun isInstantApp(context: Context): Boolean {
    // The cache is keyed on the application context, so callers passing different activities of
    // one app still hit it.
    val applicationContext = context.applicationContext
    val cachedContext = cachedInstantAppContext
    if (cachedContext != null) {
        val cached = cachedIsInstantApp
        if (cached != null && cachedContext === applicationContext) {
            return cached
        }
    }
    // Cleared before recomputing, so the result below is fresh for the current application
    // context.
    cachedIsInstantApp = null
    // When vt.b_2.d() is true, the answer comes from PackageManager; otherwise it is whether the
    // named runtime class loads through this context's class loader.
    if (vt.b_2.d()) {
        cachedIsInstantApp = applicationContext.packageManager.isInstantApp
    } else {
        try {
            context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
            cachedIsInstantApp = true
        } catch (e: ClassNotFoundException) {
            cachedIsInstantApp = false
        }
    }
    cachedInstantAppContext = applicationContext
    return cachedIsInstantApp!!
}

/**
 * Copies the entries in order, dropping nulls and any entry that is the s30.m_2.b instance,
 * compared by identity.
 */
fun filterOutNullAndEmpty(entries: ArrayList<*>): i40.f_2<s30.n_2> {
    val result = i40.f_2<s30.n_2>()
    for (entry in entries) {
        // The cast is unchecked against the list's contents, so an entry of another type throws
        // ClassCastException here.
        val typed = entry as s30.n_2?
        if (typed != null && typed !== s30.m_2.b) {
            result.add(typed)
        }
    }
    return result
}

/**
 * A delegate that already is sv.v_2 or sv.u_2 is returned unchanged. Otherwise a Serializable
 * delegate is wrapped in sv.u_2 and any other in sv.v_2, so wrapping a result again gives back the
 * same object.
 */
fun <T> memoize(delegate: sv.t_2<T>): sv.t_2<T> {
    if (delegate !is sv.v_2<*>) {
        if (delegate is sv.u_2<*>) {
            return delegate
        }
        if (delegate is Serializable) {
            return sv.u_2(delegate)
        }
        return sv.v_2(delegate)
    }
    return delegate
}

fun addHours(hours: Int, date: Date): Date {
    val instance = Calendar.getInstance()
    instance.time = date
    // Adding carries into the date in the default time zone, so 22:00 plus 3 gives 01:00 the next
    // day; negative hours subtract.
    instance.add(Calendar.HOUR_OF_DAY, hours)
    return instance.time
}

/**
 * From API 31 the result is whatever j4.e_2.c returns; below that, j4.d_2.a is called for its
 * effect and deltaDistance is returned unchanged.
 */
fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
    if (Build.VERSION.SDK_INT >= 31) {
        return j4.e_2.c(edgeEffect, deltaDistance, displacement)
    }
    j4.d_2.a(edgeEffect, deltaDistance, displacement)
    return deltaDistance
}

/**
 * The navigator array doubles as the rememberSaveable inputs, so a different set of navigators
 * compared element by element makes init run again.
 */
fun rememberNavController(navigators: Array<m7.n0_2>, composer: x0.m_2): m7.e0_2 {
    val composerImpl = composer as x0.p_2
    composerImpl.U(-312215566)
    val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
    val inputs: Array<Any?> = arrayOf(*navigators)
    val restore = j2.i2_2(context, 21)
    g1.o_2.a
    val navController = rememberSaveable(
        inputs,
        vo.a_2(9, n7.n_2.a, restore),
        j2.u0_2(context, 19),
        composerImpl,
        72,
        4
    ) as m7.e0_2
    // Runs on every call, not only when the controller is first created, so each navigator is
    // passed to navController.w.a again each time.
    for (navigator in navigators) {
        navController.w.a(navigator)
    }
    composerImpl.q(false)
    return navController
}

/**
 * Keeps one holder per call site in the composer, restores a value from the registry on first use,
 * and builds a fresh value whenever the inputs differ from those stored.
 */
fun rememberSaveable(
    inputs: Array<Any?>,
    saver: g1.n_2<Any?, Any>?,
    init: () -> Any?,
    composer: x0.m_2,
    changed: Int,
    defaults: Int
): Any? {
    // Only the bit with value 2 in defaults switches to g1.o_2.a; callers here pass 4, and 4 and 2
    // is 0, so their saver is kept.
    val actualSaver = if ((defaults and 2) != 0) g1.o_2.a else saver
    val composerImpl = composer as x0.p_2
    // The key is P written in base 36; for example 1295 gives "zz".
    val key = composerImpl.P.toString(36)
    val registry = composerImpl.k(g1.m_2.a) as g1.k?
    var remembered = composerImpl.I()
    val empty = x0.l_2.a
    // First pass only: a value found in the registry under the key goes through actualSaver.j, and
    // init runs only when nothing was restored.
    if (remembered === empty) {
        val restored = registry?.b(key)?.let { actualSaver.j(it) }
        val newHolder = g1.b_2(actualSaver, registry, key, restored ?: init(), inputs)
        composerImpl.d0(newHolder)
        remembered = newHolder
    }
    val holder = remembered as g1.b_2
    var value: Any? = null
    // Arrays.equals compares element by element, so a new array holding equal elements still
    // reuses the stored value, and two empty arrays always match.
    if (Arrays.equals(inputs, holder.e)) {
        value = holder.d
    }
    // init also runs when the stored value is null, so a null result is never kept between calls.
    if (value == null) {
        value = init()
    }
    // The infix or evaluates every operand, so all of these checks run each time; only
    // h(actualSaver) is skipped by &&. For example, changed 72 gives (0x40 xor 0x30) = 112 > 32,
    // so the saver is checked, while changed 0x30 gives 0 and skips it.
    val anyChanged = composerImpl.h(holder) or
        (((changed and 0x70) xor 0x30) > 32 && composerImpl.h(actualSaver)) or
        composerImpl.h(registry) or
        composerImpl.f(key) or
        composerImpl.h(value) or
        composerImpl.h(inputs)
    var update = composerImpl.I()
    // A new update object is built only on the first pass or when a check above reported true;
    // otherwise the stored one is handed to x0.g0_2.f again.
    if (anyChanged || update === empty) {
        update = g1.a_2(holder, actualSaver, registry, key, value, inputs)
        composerImpl.d0(update)
    }
    @Suppress("UNCHECKED_CAST")
    x0.g0_2.f(update as () -> Unit, composerImpl)
    return value
}

fun rememberScrollState(composer: x0.m_2): y.l1_2 {
    val inputs = arrayOf<Any?>()
    val saver = y.l1_2.i
    val initialChanged = (composer as x0.p_2).d(0)
    val composerImpl = composer
    var init = composerImpl.I()
    // The init object y.m0_2(0, 2) is kept once created and rebuilt only when d(0) is true. With
    // empty inputs, rememberSaveable keeps reusing its stored state after the first pass.
    if (initialChanged || init === x0.l_2.a) {
        init = y.m0_2(0, 2)
        composerImpl.d0(init)
    }
    @Suppress("UNCHECKED_CAST")
    return rememberSaveable(inputs, saver, init as () -> Any?, composerImpl, 0, 4) as y.l1_2
}

fun withStep(range: z10.h_2, step: Int): z10.f_2 {
    require(step > 0) { "Step must be positive, was: $step." }
    val first = range.a
    val last = range.b
    // The sign of the step follows range.c. For example, a range with c = -1 and step 2 yields
    // f_2(first, last, -2).
    val signedStep = if (range.c <= 0) -step else step
    return z10.f_2(first, last, signedStep)
}

fun createIntRange(start: Int, endExclusive: Int): z10.h_2 {
    // endExclusive - 1 would wrap to Int.MAX_VALUE for Int.MIN_VALUE, so that case returns the
    // preset z10.h_2.d. createIntRange(0, 3) gives h_2(0, 2, 1).
    if (endExclusive > Int.MIN_VALUE) {
        return z10.h_2(start, endExclusive - 1, 1)
    }
    return z10.h_2.d
}

fun j1.r_2.applyScrollModifier(scrollState: y.l1_2): j1.r_2 {
    return j1.a_2.a(this, androidx.compose.foundation.f_2(scrollState, true))
}

fun FlightDurationText(translations: Translations?, info: AdditionalFlightInfo?, composer: x0.m_2, changed: Int) {
    val composerImpl = composer as x0.p_2
    composerImpl.V(-1563098469)
    // With changed 0 and f(info) false, withInfo is 2 or 16 = 18, and 18 and 0x5b = 18, so the
    // skip path is taken if z() agrees. With f(info) true, withInfo is 34, 34 and 0x5b = 2, and
    // the texts are emitted.
    val dirty = changed or 2
    val usedTranslations: Translations?
    val withInfo = if ((changed and 0x70) == 0) dirty or (if (composerImpl.f(info)) 32 else 16) else dirty
    if ((withInfo and 0x5b) == 18 && composerImpl.z()) {
        composerImpl.N()
        usedTranslations = translations
    } else {
        composerImpl.P()
        val resolved: Translations?
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.N()
            resolved = translations
        } else {
            resolved = ServiceLocator.translations()
        }
        composerImpl.r()
        val typography = AppTheme.typography(composerImpl)
        val modifier = androidx.compose.foundation.layout.d_2.d(j1.o_2.a, 1.0f)
        val alignment = j1.b_2.D
        val measurePolicy = d0.x_2.a(d0.k.e, alignment, composerImpl, 54)
        val compoundKey = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = j1.a_2.c(modifier, composerImpl)
        val nodeFactory = i2.i_2.b
        // Node sequence used by all three composables: X, then l with the factory when O is true
        // or g0 otherwise, then L for the measure policy, local map and modifier, with the key
        // hash set only when O is true or I() differs.
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        x0.d_2.L(measurePolicy, i2.i_2.f, composerImpl)
        x0.d_2.L(localMap, i2.i_2.e, composerImpl)
        val setCompositeKeyHash = i2.i_2.i
        if (composerImpl.O || composerImpl.I() != compoundKey) {
            t9.i_2.o(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
        }
        x0.d_2.L(materialized, i2.i_2.c, composerImpl)
        // The cast requires the TranslationsImpl class; any other Translations implementation
        // throws ClassCastException here.
        val translationsImpl = resolved as TranslationsImpl
        t0.a7_2.b(
            translationsImpl.getText("flightDuration"), null, ks.a_2.h(R.color.neutrals_neutral_700, composerImpl),
            0L, null, 0L, null, 0L, 0, false, 0, 0, typography.labelStyle, composerImpl, 0, 0, 65530
        )
        // A missing info or a null duration both show "-".
        val flightDuration = info?.flightDuration ?: "-"
        val color = ks.a_2.h(R.color.neutrals_neutral_700, composerImpl)
        val valueStyle = typography.valueStyle
        t0.a7_2.b(
            flightDuration, null, color, 0L, null, 0L, c3.i_2(3), 0L, 0, false, 0, 0, valueStyle,
            composerImpl, 0, 0, 65018
        )
        composerImpl.q(true)
        usedTranslations = translationsImpl
    }
    // When s() returns null, nothing is stored. Otherwise scope.d gets an object built from the
    // same translations, changed value and info.
    val scope = composerImpl.s() ?: return
    scope.d = am.c_2(usedTranslations, changed, 4, info)
}

fun HomeActionsSection(
    modifier: j1.r_2,
    actions: List<*>?,
    callback: HomeActionsCallback,
    content: f1.e_2,
    composer: x0.m_2,
    changed: Int
) {
    val alignment = j1.b_2.C
    val composerImpl = composer as x0.p_2
    composerImpl.V(-232938247)
    val rowScope = d0.z_2.a
    // Null and empty lists take the same second branch. Only a non-empty list wraps the modifier
    // with a40.k over callback and actions.
    if (actions != null && !actions.isEmpty()) {
        composerImpl.U(-1545717196)
        val actionsModifier = a.b_2.k(modifier, a40.k(26, callback, actions))
        val arrangement = d0.k.e
        // Both branches pass the same flags to content: bits 0xe and 0x30 shift out, leaving
        // ((changed and 0x1c00) shr 6) or 6. For example, 3136 from HomeContent gives 0xC30, then
        // 0x30, then 54.
        val contentChanged = (changed and 0x1c00) or 0x30
        val measurePolicy = d0.x_2.a(arrangement, alignment, composerImpl, 6)
        val compoundKey = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = j1.a_2.c(actionsModifier, composerImpl)
        val nodeFactory = i2.i_2.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        x0.d_2.L(measurePolicy, i2.i_2.f, composerImpl)
        x0.d_2.L(localMap, i2.i_2.e, composerImpl)
        val setCompositeKeyHash = i2.i_2.i
        if (composerImpl.O || composerImpl.I() != compoundKey) {
            t9.i_2.o(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
        }
        x0.d_2.L(materialized, i2.i_2.c, composerImpl)
        // Each branch closes its node with q(true) and then its group with q(false).
        content.invoke(rowScope, composerImpl, ((contentChanged shr 6) and 0x70) or 6)
        composerImpl.q(true)
        composerImpl.q(false)
    } else {
        composerImpl.U(-1545716931)
        val arrangement = d0.k.e
        val contentChanged = (changed and 0xe) or 0x30 or (changed and 0x1c00)
        val measurePolicy = d0.x_2.a(arrangement, alignment, composerImpl, 6)
        val compoundKey = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = j1.a_2.c(modifier, composerImpl)
        val nodeFactory = i2.i_2.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        x0.d_2.L(measurePolicy, i2.i_2.f, composerImpl)
        x0.d_2.L(localMap, i2.i_2.e, composerImpl)
        val setCompositeKeyHash = i2.i_2.i
        if (composerImpl.O || composerImpl.I() != compoundKey) {
            t9.i_2.o(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
        }
        x0.d_2.L(materialized, i2.i_2.c, composerImpl)
        content.invoke(rowScope, composerImpl, ((contentChanged shr 6) and 0x70) or 6)
        composerImpl.q(true)
        composerImpl.q(false)
    }
    val scope = composerImpl.s() ?: return
    scope.d = f1.b_2(modifier, actions, callback, content, changed, 2)
}

fun HomeContent(homeUiState: HomeDto, index: Int, callback: HomeActionsCallback, composer: x0.m_2, changed: Int) {
    val composerImpl = composer as x0.p_2
    composerImpl.V(1955089700)
    var remembered = composerImpl.I()
    val empty = x0.l_2.a
    // The text state is created once, from r2.f_2(6, "", null), and the same object is read on
    // every later pass.
    if (remembered === empty) {
        remembered = x0.d_2.E(r2.f_2(6, "", null), x0.p0_2.f)
        composerImpl.d0(remembered)
    }
    val textState = remembered as x0.u0_2
    val typography = AppTheme.typography(composerImpl)
    // The effect is keyed on profileUser, so a different profile object starts it again with the
    // current state and typography.
    x0.g0_2.e(homeUiState.profileUser, l0.y0_2(homeUiState, typography, textState, null, 1), composerImpl)
    val baseModifier = j1.o_2.a
    val modifier = androidx.compose.foundation.layout.a_2.k(
        androidx.compose.foundation.layout.d_2.e(baseModifier, 65f),
        androidx.compose.foundation.layout.a_2.b(2, 16f)
    )
    val profileUser: HomeProfileUserDto? = homeUiState.profileUser
    // The constant 3136 sets bits 0xC00 and 0x40 of the flags that HomeActionsSection reads.
    HomeActionsSection(
        modifier,
        profileUser?.actions,
        callback,
        f1.f_2.b(-1496318104, ip.c_2(homeUiState, typography, textState, callback, index, changed), composerImpl),
        composerImpl,
        3136
    )
    val scope = composerImpl.s() ?: return
    // The stored object receives baseModifier, not the sized and padded modifier built above.
    scope.d = am.c_2(baseModifier, homeUiState, index, callback, changed, 16)
}

fun RenderWithImageLoader(
    model: Any?,
    contentDescription: String?,
    modifier: j1.r_2,
    contentScale: g2.j_2,
    content: f1.e_2,
    composer: x0.m_2,
    changed: Int
) {
    val composerImpl = composer as x0.p_2
    composerImpl.V(1571662781)
    // The mask clears bits 0x1c00 and 0x70000000 of changed before the shift.
    val maskedChanged = changed and 0x8fffe3ff.toInt()
    val localLoader = composerImpl.k(k8.s_2.a) as j8.g_2?
    val imageLoader = localLoader ?: j8.a_2.a(composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context)
    // Shifting by 3 moves each 3-bit group one slot up to line up with the argument list that has
    // imageLoader inserted third. For example, bit 0x80 becomes 0x400 and is kept by 0x1c00. Bits
    // 0x70 of changed stay in place, and 0x208 is always set.
    val shifted = maskedChanged shl 3
    ye.h_2.e(
        model, contentDescription, imageLoader, modifier, contentScale, content, composerImpl,
        (changed and 0x70) or 0x208 or (shifted and 0x1c00) or (0x70000 and shifted) or (0x380000 and shifted) or
            (0x1c00000 and shifted) or (0xe000000 and shifted) or (shifted and 0x70000000),
        48
    )
    val scope = composerImpl.s() ?: return
    scope.d = f1.c_2(model, contentDescription, modifier, contentScale, content, changed, 3)
}

/** Packs two floats into one long, the first in the high 32 bits. */
fun packFloats(first: Float, second: Float): Long {
    // The mask stops sign extension: -1f has bits 0xBF800000, which as a negative Int would fill
    // the high half with ones. packFloats(1f, 2f) gives 0x3F80000040000000.
    return (first.toRawBits().toLong() shl 32) or
            (second.toRawBits().toLong() and 0xFFFFFFFFL)
}

/**
 * Adds three navigators to the provider w in order; the first, n7.g_2, is built around the
 * provider itself.
 */
fun createNavController(context: Context): m7.e0_2 {
    val navController = m7.e0_2(context)
    val provider = navController.w
    provider.a(n7.g_2(provider))
    navController.w.a(n7.i_2())
    navController.w.a(n7.m_2())
    return navController
}

fun checkNonNegative(value: Long, name: String) {
    if (value < 0L) {
        throw IllegalArgumentException("$name ($value) must be >= 0")
    }
}

fun checkRoundingUnnecessary(condition: Boolean) {
    if (!condition) {
        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }
}

fun toByteChecked(value: Long): Byte {
    // value shr 8 == 0 holds only for 0 to 255; 256 gives 1 and -1 gives -1, so both fail. Inside
    // the range, toByte wraps, so 200 becomes -56.
    d8.j_2.r(value, "out of range: %s", value shr 8 == 0L)
    return value.toByte()
}

/**
 * On a tie the first argument is returned.
 */
fun maxOfValues(first: e3.e_2, second: e3.e_2): Comparable<*> {
    if (first.compareTo(second) < 0) {
        return second
    }
    return first
}

/**
 * A NaN value fails both comparisons and comes back unchanged; a NaN bound makes minimum > maximum
 * false, so no exception is thrown. Values equal to a bound return the value itself.
 */
fun coerceInDouble(value: Double, minimum: Double, maximum: Double): Double {
    if (minimum > maximum) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
        )
    }
    return when {
        value < minimum -> minimum
        value > maximum -> maximum
        else -> value
    }
}

fun coerceInFloat(value: Float, minimum: Float, maximum: Float): Float {
    if (minimum > maximum) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
        )
    }
    return when {
        value < minimum -> minimum
        value > maximum -> maximum
        else -> value
    }
}

/**
 * Same clamping as the floating versions; for example, coerceInInt(12, 0, 10) gives 10, and
 * minimum greater than maximum throws IllegalArgumentException from require.
 */
fun coerceInInt(value: Int, minimum: Int, maximum: Int): Int {
    require(minimum <= maximum) {
        "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
    }
    return when {
        value < minimum -> minimum
        value > maximum -> maximum
        else -> value
    }
}

fun coerceInLong(value: Long, minimum: Long, maximum: Long): Long {
    require(minimum <= maximum) {
        "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
    }
    return when {
        value < minimum -> minimum
        value > maximum -> maximum
        else -> value
    }
}

/** Adds [collection] to [current], reusing it when it is already a LinkedHashSet. */
fun <T> mergeCollections(current: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty addition returns current as is, even when current is null.
    if (collection.isEmpty()) {
        return current
    }
    // The passed collection itself is returned, not a copy, so later merges may add to it if it is
    // a LinkedHashSet.
    if (current == null) {
        return collection
    }
    // The caller's set is changed in place here, and any other holder of that set sees the added
    // elements.
    if (current is LinkedHashSet<*>) {
        @Suppress("UNCHECKED_CAST")
        (current as LinkedHashSet<T>).addAll(collection)
        return current
    }
    // Copying into a LinkedHashSet keeps the order of current and drops duplicates, so a list [a,
    // a] merged with [b] becomes {a, b}.
    val merged = LinkedHashSet(current)
    merged.addAll(collection)
    return merged
}

fun copyValueParameters(
    newValueParameterTypes: ArrayList<*>,
    oldValueParameters: Collection<*>,
    newOwner: j20.t_2
): ArrayList<m20.s0_2> {
    // Kotlin's assert checks only when JVM assertions are enabled. Pairs come from O0 over the two
    // lists, and the result is sized by N(pairs).
    assert(newValueParameterTypes.size == oldValueParameters.size)
    val pairs = f10.p_2.O0(newValueParameterTypes, oldValueParameters)
    val result = ArrayList<m20.s0_2>(f10.r_2.N(pairs))
    for (element in pairs) {
        val pair = element as e10.j_2
        val newType = pair.a as z30.v_2
        val oldParameter = pair.b as m20.s0_2
        val index = oldParameter.w
        val annotations = (oldParameter as c30.c_2).annotations
        val name = (oldParameter as m20.n_2).name
        val declaresDefaultValue = oldParameter.g1()
        val isCrossinline = oldParameter.y
        val isNoinline = oldParameter.z
        // A vararg element type is recomputed from the new type only when the old parameter had
        // one. Index, annotations, name, the three flags and the source are copied from the old
        // parameter.
        val varargElementType = if (oldParameter.A != null) p30.d_2.j(newOwner).i().f(newType) else null
        val source = (oldParameter as m20.o_2).d()
        result.add(
            m20.s0_2(
                newOwner, null, index, annotations, name, newType, declaresDefaultValue, isCrossinline,
                isNoinline, varargElementType, source
            )
        )
    }
    return result
}

fun cannotBeSavedMessage(value: Any?): String {
    return value.toString() +
        " cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
}

/**
 * For example, (0, 45) gives "+ 45m", (2, 5) gives "+ 2h 5m", and (0, 0) gives null.
 */
fun formatDelay(hours: Int, minutes: Int): String? {
    return when {
        hours == 0 && minutes == 0 -> null
        hours == 0 && minutes > 0 -> "+ ${minutes}m"
        else -> "+ ${hours}h ${minutes}m"
    }
}

/**
 * The result is date minus other, with both parts truncated toward zero. A difference of 5,400,000
 * ms gives (1, 30), and -5,400,000 ms gives (-1, -30).
 */
fun diffHoursMinutes(date: Date, other: Date): e10.j_2 {
    val difference = date.time - other.time
    return e10.j_2(
        (difference / 3_600_000L).toInt(),
        (((difference % 3_600_000L) / 60_000L)).toInt()
    )
}

/**
 * Below API 31 the distance is always reported as 0.
 */
fun getDistance(edgeEffect: EdgeEffect): Float {
    if (Build.VERSION.SDK_INT >= 31) {
        return j4.e_2.b(edgeEffect)
    }
    return 0.0f
}

/** Returns the only parameter of kind INSTANCE, or null when there is none or more than one. */
fun findInstanceParameter(callable: a20.g_2): a20.o_2? {
    // Walks every parameter but stops at the second INSTANCE match, returning null.
    val iterator = (callable.parameters as Iterable<*>).iterator()
    var single: Any? = null
    var found = false
    while (iterator.hasNext()) {
        val parameter = iterator.next()
        if (((parameter as a20.o_2) as d20.t0_2).c != a20.n_2.INSTANCE) {
            continue
        }
        if (found) {
            return null
        }
        found = true
        single = parameter
    }
    return if (found) single as a20.o_2? else null
}

/**
 * Scans the supertypes in order and takes the first classifier that g20.h_2.x rejects and that
 * l30.d_2.n accepts with 1 or 3. It returns that class's K() scope if it is w20.c0_2; otherwise it
 * recurses on the class. It returns null once no supertype qualifies.
 */
fun findEnclosingClassDescriptor(descriptor: j20.e_2): w20.c0_2? {
    p30.d_2.a
    val iterator = descriptor.m().T().b().iterator()
    var superclass: j20.e_2? = null
    while (iterator.hasNext()) {
        val supertype = iterator.next() as z30.v_2
        if (!g20.h_2.x(supertype)) {
            val classifier = supertype.T().a()
            if (l30.d_2.n(classifier, 1) || l30.d_2.n(classifier, 3)) {
                superclass = classifier as j20.e_2
                break
            }
        }
    }
    if (superclass == null) {
        return null
    }
    val scope = superclass.K()
    return if (scope is w20.c0_2) {
        scope
    } else {
        findEnclosingClassDescriptor(superclass)
    }
}

fun getDepartureCountdown(schedule: Schedule): e10.j_2? {
    try {
        // The Z is a quoted literal, so setting UTC here is what makes the time read as UTC; a
        // string in any other shape throws and the catch returns null.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        // The estimated time wins over the scheduled one; if both are null, the result is null.
        val departureStr = schedule.estimatedActualDepartureUTC ?: schedule.scheduledDepartureUTC
        if (departureStr != null) {
            val departure = format.parse(departureStr)
            // A Date holds an instant whatever the Calendar's zone, so the first argument is the
            // current time. The pair is now minus departure, so a departure 2 h 30 m ahead gives
            // (-2, -30).
            return departure?.let { diffHoursMinutes(Calendar.getInstance(TimeZone.getTimeZone("UTC")).time, it) }
        }
    } catch (e: Exception) {
        return null
    }
    return null
}

/**
 * The guards keep the neighbour lookups inside the text: offset 0 never asks e(-1), and an offset
 * equal to the length never asks e(length + 1).
 */
fun getTextBoundaryAt(layoutResult: r2.f0_2, offset: Int): c3.h_2 {
    val layoutInput = layoutResult.a
    if (layoutInput.a.a.length != 0) {
        val line = layoutResult.e(offset)
        // If e matches at either neighbouring offset, the result comes from a(offset); otherwise,
        // and for empty text, it comes from i(offset).
        if (offset != 0 && line == layoutResult.e(offset - 1) ||
            offset != layoutInput.a.a.length && line == layoutResult.e(offset + 1)
        ) {
            return layoutResult.a(offset)
        }
    }
    return layoutResult.i(offset)
}

/**
 * Delay minutes are split with div and rem 60, so 125 becomes formatDelay(2, 5), which gives "+ 2h
 * 5m"; a missing delay counts as 0 and gives null.
 */
fun getStatusDelayText(model: FlightStatusModel): String? {
    try {
        val status: Status = model.status ?: return null
        return when {
            // The codes are tested in order through k40.s_2.R: "A" uses the arrival delay, "S" the
            // departure delay, and "L" the arrival delay only when the description passes the
            // "Delayed" check.
            k40.s_2.R(status.statusCode, "A") -> formatDelay(
                status.delay?.arrival?.minutes?.div(60) ?: 0,
                status.delay?.arrival?.minutes?.rem(60) ?: 0
            )
            k40.s_2.R(status.statusCode, "S") -> formatDelay(
                status.delay?.departure?.minutes?.div(60) ?: 0,
                status.delay?.departure?.minutes?.rem(60) ?: 0
            )
            k40.s_2.R(status.statusCode, "L") && status.statusDescription?.let {
                k40.k.b0(it, "Delayed", false)
            } == true -> formatDelay(
                status.delay?.arrival?.minutes?.div(60) ?: 0,
                status.delay?.arrival?.minutes?.rem(60) ?: 0
            )
            else -> null
        }
    } catch (e: Exception) {
        return null
    }
}

fun getArrivalCountdown(schedule: Schedule): e10.j_2? {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val arrivalStr = schedule.estimatedActualArrivalUTC ?: schedule.scheduledArrivalUTC
        if (arrivalStr != null) {
            val arrival = format.parse(arrivalStr)
            // Same parsing and sign as the departure countdown, using the arrival times.
            return arrival?.let { diffHoursMinutes(Calendar.getInstance(TimeZone.getTimeZone("UTC")).time, it) }
        }
    } catch (e: Exception) {
        return null
    }
    return null
}

abstract class AppUtils {

    open fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                // The flag is shared with setTransitionAlpha, so one failure moves both methods to
                // plain alpha.
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaSupported) {
            try {
                view.transitionAlpha = alpha
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        view.alpha = alpha
    }

    /** Writes the visibility bits of View.mViewFlags directly. */
    open fun setTransitionVisibility(view: View, visibility: Int) {
        // The lookup runs once per process. On failure only a log line is written, and the view's
        // flags are left untouched from then on.
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // Only bits 0x4 and 0x8 are cleared before OR-ing in the new value, so INVISIBLE
                // (4) over GONE (8) gives 4. The field is written directly, and View.setVisibility
                // is not called.
                field.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // The flags stay unchanged
            }
        }
    }
}
