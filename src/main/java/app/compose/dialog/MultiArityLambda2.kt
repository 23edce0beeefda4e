/*
 * Packs many two-argument callbacks into one class. Each constructor stores up to two captured
 * values and an int, and sets variant either from its argument or to a fixed value (7 or 13). When
 * invoke runs, variant picks one branch. That branch casts p1 to m_2, casts the captured values to
 * the types it expects, and forwards them with intParam and a computed last argument to a single
 * call. Fields are set once in a constructor and only read in invoke, so the constructor that
 * built an instance decides which call it makes. The captured types must match the chosen variant,
 * or the casts in invoke throw.
 */
package app.compose.dialog

import com.ixnerex.whitelabel.debug.domain.Route
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.FlightStatusBottomSheetTMModel
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import components.ComponentComposables
import app.home.ui.h_2
import app.flightstatus.ui.FlightStatusComposables
import g0.z_2
import installreferrer.r_2
import java.util.Arrays
import kotlin.jvm.internal.Lambda
import app.home.ui2.t0_2
import n7.o_2
import app.coroutines3.f0_2
import r2.i0_2
import screens.ScreenComposables
import sheets.SheetComposables
import t0.a7_2
import t0.i1_2
import t0.j1_2
import t0.p2_2
import tripmode.TripModeComposables
import u0.t_2
import x.f1_2
import x0.h1_2
import x0.m_2
import x0.p_2
import x0.u0_2

/**
 * Two-argument lambda whose body is picked by [variant]; the remaining fields hold the captured values.
 */
class MultiArityLambda2 : Lambda<Any?>, Function2<Any?, Any?, Any?> {

    /**
     * Selects the branch of invoke: each of 0 through 27 has its own call, and any other value,
     * negative ones included, runs the else branch that calls ks.a_2.b.
     */
    @JvmField
    val variant: Int

    /**
     * First captured value, whose expected type depends on variant: a List for 0, 27 and the else
     * branch, an ArrayList for 11, a Route for 19, and an array of h1_2 for 25.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val intParam: Int

    /**
     * Second captured value, cast per branch; for variant 13 it holds the text argument and is
     * passed ahead of captured1.
     */
    @JvmField
    val captured2: Any?

    constructor(intParam: Int, provider: z_2?, captured2: Any?) : super(2) {
        // This constructor always yields variant 7, so its instances take the branch that may call
        // N() instead of c1.e.
        variant = 7
        captured1 = provider
        this.intParam = intParam
        this.captured2 = captured2
    }

    constructor(
        intParam: Int,
        list: List<*>?,
        captured2: Any?,
        longArg: Long,
        otherLongArg: Long,
        intArg: Int,
        variant: Int,
    ) : super(2) {
        // Here variant comes from the caller, unlike the first and last constructors, which fix
        // it.
        this.variant = variant
        this.intParam = intParam
        captured1 = list
        this.captured2 = captured2
    }

    constructor(captured1: Any?, intParam: Int, variant: Int, captured2: Any?) : super(2) {
        this.variant = variant
        this.captured1 = captured1
        this.captured2 = captured2
        this.intParam = intParam
    }

    constructor(captured1: Any?, intParam: Int, captured2: Any?, intArg: Int, variant: Int) : super(2) {
        this.variant = variant
        this.captured1 = captured1
        this.intParam = intParam
        this.captured2 = captured2
    }

    constructor(
        firstArg: Any?,
        captured1: Any?,
        intParam: Int,
        captured2: Any?,
        intArg: Int,
        variant: Int,
    ) : super(2) {
        this.variant = variant
        this.captured1 = captured1
        this.intParam = intParam
        this.captured2 = captured2
    }

    /**
     * Fixes variant to 13 and stores text in captured2 and list in captured1, the swapped order
     * that branch 13 relies on when it passes captured2 first to l0.h_2.a.
     */
    constructor(text: r2.f_2?, list: List<*>?, intParam: Int) : super(2) {
        variant = 13
        captured2 = text
        captured1 = list
        this.intParam = intParam
    }

    /**
     * Every branch casts p1 to m_2 and converts p2 with Number.toInt, so p2 must be a Number even
     * though only variants 7 and 10 use the resulting int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as m_2
        when (variant) {
            // Passes the fixed literal 9 to x0.d_2.P instead of deriving it from intParam, which
            // goes to ks.a_2.a as a plain argument between the two captured values.
            0 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as List<*>?
                val c2 = captured2 as o_2?
                val changed = x0.d_2.P(9)
                ks.a_2.a(c1, intParam, c2, composer, changed)
            }
            // Variants 1, 2 and 8 share this shape on different receiver types. Each takes a
            // non-null receiver from captured1, passes intParam and captured2 unchanged, and uses
            // x0.d_2.P(1) last; a null captured1 fails the cast.
            1 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as h_2
                val changed = x0.d_2.P(1)
                c1.e(intParam, captured2, composer, changed)
            }
            2 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as f0.h_2
                val changed = x0.d_2.P(1)
                c1.e(intParam, captured2, composer, changed)
            }
            3 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as f1.e_2
                // Unlike most branches, the OR with 1 is applied to the result of
                // x0.d_2.P(intParam) rather than to intParam, so the passed value always has its
                // lowest bit set whatever P returns.
                val changed = x0.d_2.P(intParam) or 1
                c1.i(captured2, composer, changed)
            }
            4 -> {
                (p2 as Number).toInt()
                ScreenComposables.additionalFlightInfo(
                    captured1 as vc.a_2?,
                    captured2 as AdditionalFlightInfo?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            5 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as FlightStatusBottomSheetTMModel?
                val c2 = captured2 as ho.d_2?
                val changed = x0.d_2.P(4161)
                // Uses the fixed literal 4161, with intParam placed between the model and c2.
                SheetComposables.flightStatusBottomSheet(c1, intParam, c2, composer, changed)
            }
            6 -> {
                (p2 as Number).toInt()
                FlightStatusComposables.flightStatus(
                    captured1 as vc.a_2?,
                    captured2 as FlightStatusModel?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            7 -> {
                // Masks p2 with 3: p2 = 6 gives 2, and if z() also returns true, N() runs and c1.e
                // is skipped; p2 = 3 gives 3 and always reaches c1.e. The cast to p_2 is only
                // attempted when the mask test passes, because && short-circuits.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as p_2).z()) {
                    composer.N()
                } else {
                    val c1 = captured1 as z_2
                    // Passes 0 as the last argument instead of a value from x0.d_2.P.
                    c1.e(intParam, captured2, composer, 0)
                }
            }
            8 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as r_2
                val changed = x0.d_2.P(1)
                c1.e(intParam, captured2, composer, changed)
            }
            9 -> {
                (p2 as Number).toInt()
                com.google.common.reflect.w_2.f(
                    captured1 as j1.r_2?,
                    captured2 as f1.e_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            10 -> {
                // Same skip test as variant 7 but with mask 0xb, so bit 3 also counts: p2 = 10
                // gives 10 and never skips, while p2 = 6 gives 2 and may skip.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as p_2).z()) {
                    composer.N()
                } else {
                    val tab = captured1 as km.e_2
                    // Only tab.a and the j field of captured2 come from captured values; the rest
                    // are literals. The second-to-last int takes bits 22 to 24 of intParam shifted
                    // right by 12 into mask 0x1c00, then sets 0x30. For example, intParam =
                    // 0x1C00000 gives 0x1C00 or 0x30 = 0x1C30.
                    a7_2.b(
                        tab.a, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                        (captured2 as hp.b_2).j,
                        composer,
                        0,
                        ((intParam shr 12) and 0x1c00) or 0x30,
                        55294
                    )
                }
            }
            // Uses the fixed literal 449 and puts intParam first, ahead of the ArrayList.
            11 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as ArrayList<*>?
                val c2 = captured2 as SectionHandler?
                val changed = x0.d_2.P(449)
                SheetComposables.listSection(intParam, c1, c2, composer, changed)
            }
            12 -> {
                (p2 as Number).toInt()
                ComponentComposables.modelContent(
                    captured1 as j1.r_2?,
                    captured2 as k8.m_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            // Passes captured2 before captured1, matching the constructor that stores text in
            // captured2.
            13 -> {
                (p2 as Number).toInt()
                l0.h_2.a(
                    captured2 as r2.f_2?,
                    captured1 as List<*>?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            14 -> {
                (p2 as Number).toInt()
                t0_2.c(
                    captured1 as f0_2?,
                    captured2 as f1.e_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            15 -> {
                (p2 as Number).toInt()
                ComponentComposables.componentContent(
                    captured1 as DespegarComponent?,
                    captured2 as kh.h_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            // Uses the fixed literal 65 rather than intParam for the last argument; intParam is
            // passed in second position.
            16 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as HomeDto?
                val c2 = captured2 as kh.h_2?
                val changed = x0.d_2.P(65)
                ScreenComposables.homeContent(c1, intParam, c2, composer, changed)
            }
            17 -> {
                (p2 as Number).toInt()
                TripModeComposables.tripModeCity(
                    captured1 as String?,
                    captured2 as TripModeCity?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            18 -> {
                (p2 as Number).toInt()
                ComponentComposables.wrappedContent(
                    captured1 as g1.c_2?,
                    captured2 as f1.e_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            // Uses the fixed literal 9, with intParam between the Route and the String.
            19 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as Route?
                val c2 = captured2 as String?
                val changed = x0.d_2.P(9)
                TripModeComposables.routeItem(c1, intParam, c2, composer, changed)
            }
            // Argument order differs from the other branches: intParam and the computed value come
            // before c2 and the composer.
            20 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as j1_2
                val c2 = captured2 as j1.r_2?
                val changed = x0.d_2.P(433)
                c1.b(intParam, changed, c2, composer)
            }
            // Uses the fixed literal 7; captured2 must be a Function1 or null.
            21 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as j1.r_2?
                val c2 = captured2 as Function1<*, *>?
                val changed = x0.d_2.P(7)
                p2_2.e(c1, intParam, c2, composer, changed)
            }
            22 -> {
                (p2 as Number).toInt()
                p2_2.i(
                    captured1 as i1_2?,
                    captured2 as t_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            23 -> {
                (p2 as Number).toInt()
                a7_2.a(
                    captured1 as i0_2?,
                    captured2 as Function2<*, *, *>?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            24 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as f1_2
                val changed = x0.d_2.P(intParam or 1)
                c1.a(captured2, composer, changed)
            }
            25 -> {
                (p2 as Number).toInt()
                // Unchecked cast of captured1. Arrays.copyOf hands x0.d_2.b a new array of the
                // same length, so the callee never receives the captured array object itself.
                val c1 = captured1 as Array<h1_2>
                x0.d_2.b(
                    Arrays.copyOf(c1, c1.size),
                    captured2 as Function2<*, *, *>?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            26 -> {
                (p2 as Number).toInt()
                x0.d_2.a(
                    captured1 as h1_2?,
                    captured2 as Function2<*, *, *>?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
            27 -> {
                (p2 as Number).toInt()
                val c1 = captured1 as List<*>?
                val c2 = captured2 as u0_2?
                val changed = x0.d_2.P(449)
                // Like variant 11, puts intParam first and uses the literal 449.
                com.google.common.reflect.w_2.b(intParam, c1, c2, composer, changed)
            }
            else -> {
                (p2 as Number).toInt()
                // Any variant outside 0 through 27 ends here, with captured2 cast to mh.g_2.
                ks.a_2.b(
                    captured1 as List<*>?,
                    captured2 as mh.g_2?,
                    composer,
                    x0.d_2.P(intParam or 1)
                )
            }
        }
        // Unit is returned for every variant, so callers never see the results of the forwarded
        // calls.
        return Unit
    }
}
