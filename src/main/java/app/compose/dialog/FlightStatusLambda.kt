/*
 * Packs eleven behaviours into one two-argument function object: variant picks the branch, and the
 * four untyped fields are cast to whatever that branch needs. Most branches treat the arguments as
 * a composer and change flags and forward the fields to a composable. Variant 2 handles a flight
 * tab being picked, variant 5 parses a zip extended-timestamp extra field into three LongRef
 * outputs, and the last branch fades content by whether a transition targets third. Nothing is
 * checked at construction, so a wrong variant and field pairing shows up only as a
 * ClassCastException at invoke time.
 */
package app.compose.dialog

import actions.ActionDispatcher
import analytics.events.EventType
import app.boardingpass.BoardingPassViewModel
import buttons.ButtonRenderer
import app.callbacks2.MultiplexLambda
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import datepicker.DatePickerLambda
import app.flight2.FlightScreens
import flightstatus.FlightStatusViewModel
import app.helpers.HelperUtils
import app.home2.HomeViewModel
import compose.modifier.i_2
import app.debug3.NavigationKeys
import kotlinx.coroutines.CoroutineScope
import app.navigation2.LambdaDispatcher
import screens.BoardingPassView
import screens.MediaAssetComposable
import app.storage.DispatchingLambda
import app.tripmode.flight.FlightTabModel
import app.tracking3.FlightStatusTracker
import widgets.HomeWidgetHost
import x0.d_2
import x0.l_2
import x0.m_2
import x0.p1_2
import x0.p_2
import x0.y0_2
import java.io.IOException
import java.time.ZoneId
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class FlightStatusLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val variant: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Drops its first argument and reorders the rest so that variant can be passed ahead of the
     * fields.
     */
    constructor(ignored: Int, variant: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) :
        this(first, second, third, fourth, variant)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any variant outside 0 to 9 falls through to the fade branch rather than failing.
        return when (variant) {
            0 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                // The p2 flags are converted and discarded, and a fixed d_2.P(9) is passed on
                // instead; variants 1, 3, 6, 8 and 9 follow the same pattern with their own
                // constants.
                BoardingPassView(first as BoardingPassViewModel, second as LambdaDispatcher, third as DispatchingLambda, fourth as MultiplexLambda, composer, d_2.P(9))
                Unit
            }
            1 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                FlightScreens(first as FlightStatusModel, second as LocationAirport, third as LocationAirport, fourth as AdditionalFlightInfo, composer, d_2.P(1))
                Unit
            }
            2 -> {
                // Here p1 is a tab index and p2 the tapped tab, not composer arguments; fourth
                // holds the selection state and second the flight date.
                val index = (p1 as Number).toInt()
                val tab = p2 as FlightTabModel
                val selectedIndexState = fourth as y0_2
                selectedIndexState.g(index)
                // The value reported as selected_index is read back from the state after g(index),
                // not taken from the raw index argument.
                val selectedIndex = selectedIndexState.f()
                val flightNumber = tab.flightNumber
                val carrierCode = tab.carrierCode
                val tracker = first as FlightStatusTracker
                val flightDate = second as String
                // The click is tracked before loadFlightStatus is called, using the tab's flight
                // number and carrier code plus the shared date.
                tracker.track(
                    "FlightStatusTabSelected",
                    "flight-status",
                    mapOf(
                        Pair("selected_index", selectedIndex.toString()),
                        Pair("carrier_code", carrierCode),
                        Pair("flight_number", flightNumber),
                        Pair("flight_date", flightDate),
                    ),
                    EventType.CLICK,
                )
                (third as FlightStatusViewModel).loadFlightStatus(flightNumber, carrierCode, flightDate)
                Unit
            }
            3 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                ButtonRenderer(first as Function0<Unit>, second as j1.r_2, third as g0.k0_2, fourth as Function2<Any?, Any?, Unit>, composer, d_2.P(1))
                Unit
            }
            4 -> {
                val composer = p1 as m_2
                // Rendering is skipped only when the flags masked by 0xb equal 2 and z() is true;
                // otherwise a DatePickerLambda built from the four fields is passed to w3_2.h.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as p_2).z()) {
                    (composer as p_2).N()
                } else {
                    t0.w3_2.h(
                        DatePickerLambda(first as t0.q2_2, second as Function0<Unit>, third as Function1<Any?, Unit>, fourth as ZoneId, 2),
                        null, false, null, null, null, NavigationKeys.content, composer, 805306368, 510,
                    )
                }
                Unit
            }
            5 -> {
                // In this branch p1 is a zip extra-field id and p2 its size in bytes, and first is
                // the source the field's data is read from.
                val extraId = (p1 as Number).toInt()
                val extraSize = (p2 as Number).toLong()
                val source = first as p40.d0_2
                // Extended timestamp extra field (0x5455)
                if (extraId == 21589) {
                    // Size needed so far: 1 byte for the flags, with 4 more bytes for each time
                    // that is present.
                    var requiredSize = 1L
                    if (extraSize < 1L) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    val flags = source.readByte()
                    val hasModified = (flags.toInt() and 1) == 1
                    val hasAccessed = (flags.toInt() and 2) == 2
                    val hasCreated = (flags.toInt() and 4) == 4
                    if (hasModified) {
                        // The size is set rather than added to, because requiredSize is still 1
                        // here; the modified time alone needs 5 bytes.
                        requiredSize = 5L
                    }
                    if (hasAccessed) {
                        requiredSize += 4L
                    }
                    // Worked numbers: flags 0b011 need 1+4+4 = 9 bytes, flags 0b111 need 13, and
                    // flags 0b100 need 5; a shorter extraSize throws before any timestamp is read.
                    if (extraSize < (if (hasCreated) requiredSize + 4L else requiredSize)) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    // Times are read in modified, accessed, created order, matching the flag bits;
                    // the extended-timestamp format stores Unix seconds, so multiplying by 1000
                    // gives milliseconds in the caller's LongRef.
                    if (hasModified) {
                        (second as Ref.LongRef).element = source.g() * 1000L
                    }
                    if (hasAccessed) {
                        (third as Ref.LongRef).element = source.g() * 1000L
                    }
                    if (hasCreated) {
                        (fourth as Ref.LongRef).element = source.g() * 1000L
                    }
                }
                // Any other extra id reaches this point with nothing read and all three refs
                // unchanged.
                Unit
            }
            6 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                MediaAssetComposable(first as String, second as String, third as t0.i7_2, fourth as CoroutineScope, composer, d_2.P(4609))
                Unit
            }
            7 -> {
                val composer = p1 as m_2
                val changed = (p2 as Number).toInt()
                val state = first as t0.q2_2
                if ((changed and 3) == 2 && (composer as p_2).z()) {
                    (composer as p_2).N()
                } else {
                    // Selected date, displayed month and mode all come from state; the month is
                    // taken from the current value of state.d.
                    val selectedDate = state.b()
                    val displayedMonth = (state.d.value as u0.w_2).e
                    val mode = state.a()
                    val impl = composer as p_2
                    val stateChanged = impl.f(state)
                    var onDateSelected = impl.I()
                    val empty = l_2.a
                    // The object from I() is reused unless f(state) is true or the slot still
                    // holds the l_2.a sentinel; in that case a new q1_2 with tag 1 is built and
                    // stored through d0.
                    if (stateChanged || onDateSelected == empty) {
                        onDateSelected = t0.q1_2(state, 1)
                        impl.d0(onDateSelected)
                    }
                    val dateSelectedCallback = onDateSelected as Function1<Any?, Unit>
                    // f(state) is checked again for the second callback, which is cached by the
                    // same rule with tag 2.
                    val stateChangedAgain = impl.f(state)
                    var onDisplayedMonthChange = impl.I()
                    if (stateChangedAgain || onDisplayedMonthChange == empty) {
                        onDisplayedMonthChange = t0.q1_2(state, 2)
                        impl.d0(onDisplayedMonthChange)
                    }
                    t0.p2_2.k(
                        selectedDate, displayedMonth, mode, dateSelectedCallback,
                        onDisplayedMonthChange as Function1<Any?, Unit>, second as u0.t_2, state.a,
                        third as t0.o1_2, state.b, fourth as t0.i1_2, impl, 0,
                    )
                }
                Unit
            }
            8 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                t0.o3_2.a(first as t0.s0_2, second as t0.t5_2, third as t0.q7_2, fourth as f1.e_2, composer, d_2.P(3073))
                Unit
            }
            9 -> {
                val composer = p1 as m_2
                (p2 as Number).toInt()
                HomeWidgetHost(first as ActionDispatcher, second as List<Nothing>, third as HomeViewModel, fourth as f1.e_2, composer, d_2.P(3657))
                Unit
            }
            else -> {
                // Fade branch: first is a transition, second feeds the animation spec, third is
                // the state this content belongs to, and fourth is the content itself.
                val composer = p1 as m_2
                val changed = (p2 as Number).toInt()
                val zero = 0
                if ((changed and 3) == 2 && (composer as p_2).z()) {
                    (composer as p_2).N()
                } else {
                    val transition = first as x.f1_2
                    val specFactory = d0.o1_2(second as x.j1_2, 12)
                    val converter = x.l1_2.a
                    val currentState = transition.c()
                    val impl = composer as p_2
                    impl.T(-438678252)
                    val targetValue = third
                    // Alpha is 1 only when the state equals third; for example, a current state
                    // equal to third with a different target state gives an animation from 1 to 0,
                    // which fades this content out.
                    val initialAlpha: Float = if (currentState == targetValue) 1.0f else 0.0f
                    impl.q(false)
                    val targetState = transition.d.value
                    impl.T(-438678252)
                    val targetAlpha = if (targetState == targetValue) 1.0f else 0.0f
                    impl.q(false)
                    // i1_2.b receives both alphas, the spec built from transition.f() and the
                    // converter l1_2.a, and returns alphaState, which the layer block below
                    // captures.
                    val alphaState = x.i1_2.b(
                        transition, initialAlpha, targetAlpha,
                        specFactory.invoke(transition.f(), impl, zero) as x.z_2, converter, impl, 0,
                    )
                    val alphaChanged = impl.f(alphaState)
                    var layerBlock = impl.I()
                    // This follows the same cache rule as variant 7: a new n6_2 layer block is
                    // built only when alphaState changed or the slot is empty.
                    if (alphaChanged || layerBlock == l_2.a) {
                        layerBlock = t0.n6_2(alphaState, 2)
                        impl.d0(layerBlock)
                    }
                    // The layer block is attached to j1.o_2.a to form the modifier for the layout
                    // node built below.
                    val modifier = androidx.compose.ui.graphics.a_2.a(j1.o_2.a, layerBlock as Function1<Any?, Unit>)
                    val content = fourth as f1.e_2
                    impl.U(733328855)
                    // The measure policy comes from d0.r_2.f with j1.b_2.a and false; it and
                    // localMap are then written into the node through d_2.L with i_2.f and i_2.e.
                    val measurePolicy = d0.r_2.f(j1.b_2.a, false, impl, 0)
                    impl.U(-1323940314)
                    val compositeKeyHash = impl.P
                    val localMap = impl.m()
                    val factory = i_2.b
                    val skippableContent = g2.y0_2.h(modifier)
                    impl.X()
                    // When O is true the node is created from factory through l; otherwise g0 is
                    // called instead.
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.g0()
                    }
                    d_2.L(measurePolicy, i_2.f, impl)
                    d_2.L(localMap, i_2.e, impl)
                    val setCompositeKeyHash = i_2.i
                    // The composite key hash is written only when O is true or I() returns a value
                    // different from P.
                    if (impl.O || impl.I() != compositeKeyHash) {
                        HelperUtils.updateCompositeKeyHash(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                    }
                    skippableContent.invoke(p1_2(impl), impl, zero)
                    impl.U(2058660585)
                    // content receives third, the state it shows, after skippableContent has run
                    // for the node.
                    content.invoke(targetValue, impl, zero)
                    impl.q(false)
                    impl.q(true)
                    impl.q(false)
                    impl.q(false)
                }
                Unit
            }
        }
    }
}
