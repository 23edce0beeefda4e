/*
 * Packs several three-argument callbacks into one class, with variant choosing a branch of invoke
 * that reads up to four captured values. Branches 0, 2 and else take p2 as an m_2 and p3 as an
 * int, and they call N() instead of their body when a mask test on p3 and z() both pass. Branch 1
 * returns a j1.r_2, while the others return Unit. Several branches reuse an object obtained from
 * I(). When that object is x0.l_2.a, or when f or h returned true for a tracked input, they build
 * a new one and hand it to d0 before use.
 */
package app.compose.dialog

import app.tasks.j0_2
import com.gm.despegar.R
import kotlin.jvm.internal.Lambda
import localization.StringTranslator
import texts.TextResources
import x0.m_2
import x0.p_2

/**
 * Three-argument lambda whose body is picked by [variant]; the remaining fields hold the captured values.
 */
class MultiArityLambda3 : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {

    /**
     * Chooses the branch of invoke: 0, 1 and 2 have their own bodies, and any other value,
     * including the 3 set by the second constructor, runs the else branch.
     */
    @JvmField
    val variant: Int

    /**
     * Each of the four captured slots is cast per branch, and the typed constructors place their
     * arguments in the slot order those branches read back.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val captured2: Any?

    @JvmField
    val captured3: Any?

    @JvmField
    val captured4: Any?

    constructor(captured1: Any?, captured2: Any?, captured3: Any?, captured4: Any?, variant: Int) : super(3) {
        this.variant = variant
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured4 = captured4
    }

    /**
     * Fixes variant to 3, which lands in the else branch. Handler goes to captured3 and list to
     * captured2, the order the a0.k call there reads them: captured3, then captured2, then
     * captured4.
     */
    constructor(text: String?, handler: mh.g_2?, list: ArrayList<*>?, state: h0.d_2?) : super(3) {
        variant = 3
        captured1 = text
        captured3 = handler
        captured2 = list
        captured4 = state
    }

    constructor(first: ql.c_2?, intArg: Int, second: bm.g_2?, third: mh.g_2?, fourth: qe.a_2?) : super(3) {
        // Fixes variant to 0 and stores the typed values into the four slots in the order branch 0
        // casts them.
        variant = 0
        captured1 = first
        captured2 = second
        captured3 = third
        captured4 = fourth
    }

    /**
     * p3 is always converted with Number.toInt, so it must be a Number in every branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (variant) {
            0 -> {
                p1 as d0.v0_2
                val composer = p2 as m_2
                val intValue = (p3 as Number).toInt()
                // 0x51 covers bits 0, 4 and 6, so the body is skipped only when bit 4 alone of
                // those is set and z() returns true: p3 = 16 may skip, while p3 = 17 or 80 never
                // does.
                if ((intValue and 0x51) == 16 && (composer as p_2).z()) {
                    composer.N()
                } else {
                    val background = ks.a_2.h(R.color.neutrals_neutral_white, composer)
                    val shape = q1.n0_2.a_3
                    val modifier = androidx.compose.foundation.a_2.b(j1.o_2.a, background, shape)
                    val c1 = captured1 as ql.c_2?
                    val c2 = captured2 as bm.g_2?
                    val c3 = captured3 as mh.g_2?
                    val c4 = captured4 as qe.a_2?
                    val measurePolicy = d0.x_2.a(d0.k.c, j1.b_2.C, composer, 0)
                    val impl = composer as p_2
                    val compositeKeyHash = impl.P
                    val localMap = impl.m()
                    val materialized = j1.a_2.c(modifier, composer)
                    val factory = i2.i_2.b
                    impl.X()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.g0()
                    }
                    x0.d_2.L(measurePolicy, i2.i_2.f, composer)
                    x0.d_2.L(localMap, i2.i_2.e, composer)
                    val setHash = i2.i_2.i
                    // Calls t9.i_2.o when O is true or when I() differs from the hash read from P
                    // at the start of this branch.
                    if (impl.O || impl.I() != compositeKeyHash) {
                        t9.i_2.o(compositeKeyHash, impl, compositeKeyHash, setHash)
                    }
                    x0.d_2.L(materialized, i2.i_2.c, composer)
                    val translator = TextResources.translator
                    // translate receives an empty vararg array, so no format arguments are
                    // supplied; the cast fails if the translator is not a StringTranslator.
                    val title = (translator as StringTranslator).translate(
                        "KEY_BOARDING_PASS_NAME_PLURAL",
                        *arrayOfNulls<Any>(0),
                    )
                    val changedFirst = impl.f(c1)
                    var onClick = impl.I()
                    // The click callback from a0.s1_2 is rebuilt only when f(c1) returns true or
                    // I() gives x0.l_2.a; otherwise the earlier object is passed on.
                    if (changedFirst || onClick === x0.l_2.a) {
                        onClick = a0.s1_2(c1, 4)
                        impl.d0(onClick)
                    }
                    com.bumptech.glide.d_2.a(title, onClick as Function0<*>, composer, 0)
                    t0.w3_2.c(null, 0.0f, 0L, composer, 0)
                    com.bumptech.glide.c_2.a(c2, c3, c4, composer, 8)
                    // Ends with q(true) after the three child calls, whereas branch 1 closes with
                    // q(false) calls.
                    impl.q(true)
                }
                Unit
            }
            1 -> {
                val modifier = p1 as j1.r_2
                val composer = p2 as m_2
                (p3 as Number).toInt()
                val c2 = captured2 as l0.w0_2
                val c1 = captured1 as q1.v0_2
                val c3 = captured3 as x2.z_2
                val impl = composer as p_2
                // Each path calls T twice, this key and then one per arm, and q(false) twice, once
                // inside the arm and once at the end.
                impl.T(-84507373)
                var holder = impl.I()
                val empty = x0.l_2.a
                // The n0.h_2 holder is created only when I() returns x0.l_2.a, so later calls get
                // the same instance back.
                if (holder === empty) {
                    holder = n0.h_2()
                    impl.d0(holder)
                }
                val h = holder as n0.h_2
                // active is 0 only when c1.a equals 16L, and that alone sends the branch to
                // j1.o_2.a.
                val active = if (c1.a == 16L) 0 else 1
                val result: j1.r_2
                // All four tests must pass: a() on the value from k(j2.m1_2.r), c2.b(),
                // r2.h0_2.b(c3.b), and c1.a not being 16L. Otherwise j1.o_2.a is returned instead
                // of a draw-wrapped modifier.
                if ((impl.k(j2.m1_2.r) as j2.b3_2).a() && c2.b() && r2.h0_2.b(c3.b) && active != 0) {
                    impl.T(808320157)
                    val text = c3.a
                    val selection = c3.b
                    val range = r2.h0_2(selection)
                    val changedHolder = impl.h(h)
                    var effect = impl.I()
                    if (changedHolder || effect === empty) {
                        effect = j0_2(h, null, 11)
                        impl.d0(effect)
                    }
                    x0.g0_2.d(text, range, effect as Function2<*, *, *>, impl)
                    val changedA = impl.h(h) or impl.h(captured4 as x2.s_2)
                    // The draw block is rebuilt when h or f reports any of h, captured4, c3, c2 or
                    // c1, or when no block has been stored yet.
                    val changedB = impl.f(c3) or changedA or impl.h(c2) or impl.f(c1)
                    val c4 = captured4 as x2.s_2
                    val value = captured3 as x2.z_2
                    var draw = impl.I()
                    if (changedB || draw === empty) {
                        val block = e.c_2(h, c4, value, c2, c1, 2)
                        impl.d0(block)
                        draw = block
                    }
                    result = androidx.compose.ui.draw.a_2.c(modifier, draw as Function1<*, *>)
                    impl.q(false)
                } else {
                    impl.T(809534830)
                    impl.q(false)
                    result = j1.o_2.a
                }
                impl.q(false)
                result
            }
            2 -> {
                val scope = p1 as w.o_2
                val composer = p2 as m_2
                val intValue = (p3 as Number).toInt()
                val c1 = captured1 as h1.s_2
                val c3 = captured3 as w.k
                // When bits 1 and 2 of p3 are both clear, a bit for scope is added. Bit 3 of p3
                // picks f or h to test scope, and the result ORs in 4 if the test returned true
                // and 2 otherwise; for example, p3 = 0 with f(scope) false gives 2.
                val changed = if ((intValue and 6) == 0) {
                    val scopeChanged = if ((intValue and 8) == 0) {
                        (composer as p_2).f(scope)
                    } else {
                        (composer as p_2).h(scope)
                    }
                    intValue or (if (scopeChanged) 4 else 2)
                } else {
                    intValue
                }
                // 0x13 covers bits 0, 1 and 4, so only a masked value of 18 together with a true
                // z() skips; changed = 2 from the step above gives 2 and never skips.
                if ((changed and 0x13) == 18 && (composer as p_2).z()) {
                    composer.N()
                } else {
                    val impl = composer as p_2
                    val changedFirst = impl.f(c1)
                    val key = captured2
                    val changedAny = changedFirst or impl.h(key) or impl.h(c3)
                    var onVisible = impl.I()
                    val empty = x0.l_2.a
                    if (changedAny || onVisible === empty) {
                        onVisible = a0.j_2(c1, key, c3, 22)
                        impl.d0(onVisible)
                    }
                    x0.g0_2.b(scope, onVisible as Function1<*, *>, impl)
                    // Runs on every call that is not skipped, passing key and the a field of
                    // scope; the cast throws if scope is a w.o_2 that is not a w.p_2.
                    c3.d.j(key, (scope as w.p_2).a)
                    var holder = impl.I()
                    if (holder === empty) {
                        holder = w.g_2()
                        impl.d0(holder)
                    }
                    // captured4 must be an f1.e_2; it is invoked with this reused w.g_2, key, impl
                    // and 0.
                    val g = holder as w.g_2
                    (captured4 as f1.e_2).invoke(g, key, impl, 0)
                }
                Unit
            }
            else -> {
                // Handles variant 3 and any other value above 2 or below 0, building a clickable
                // modifier from a0.k and passing captured1 first to ip.f_2.b.
                p1 as d0.z_2
                val composer = p2 as m_2
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x51) == 16 && (composer as p_2).z()) {
                    composer.N()
                } else {
                    val c1 = captured1 as String?
                    val modifier = androidx.compose.foundation.a_2.e(
                        androidx.compose.foundation.layout.d_2.c,
                        false,
                        null,
                        a0.k(captured3 as mh.g_2?, captured2 as ArrayList<*>?, captured4 as h0.d_2?, 19),
                        7
                    )
                    val content = zl.e_2.a
                    ip.f_2.b(c1, modifier, null, g2.i_2.e, content, null, 0, composer, 224256, 196)
                }
                Unit
            }
        }
    }
}
