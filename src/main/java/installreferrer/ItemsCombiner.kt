/*
 * Builds a value with f10.q_2.H from state.i(), xt.a_2.l of state.c.e's f() with bounds -0.5f and
 * 0.5f, and state.k(); scope is unused.
 */
package installreferrer

import x0.x0_2

object ItemsCombiner : kotlin.jvm.internal.n_2(2), t10.n_2 {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val scope = p0 as g1.b_2
        val state = p1 as d_2
        return f10.q_2.H(
            state.i(),
            xt.a_2.l(
                (state.c.e as x0_2).f(),
                -0.5f,
                0.5f
            ),
            state.k()
        )
    }
}
