package app.internal.functions

/** Checks subtyping and type equality on the unwrapped forms of two types. */
class SubtypingChecker : n_2 {
    val typeCheckerState: e_2 = e_2.a
    val cache = l30.k(l30.k.d)

    fun isSubtype(subtype: z30.v_2, supertype: z30.v_2): Boolean {
        // Both checks compare the j0() forms and differ only in the first flag: true here, false
        // for equality.
        val state = h_2.l(true, typeCheckerState, 6)
        return z30.d_2.n(z30.d_2.a, state, subtype.j0(), supertype.j0())
    }

    fun equalTypes(a: z30.v_2, b: z30.v_2): Boolean {
        val state = h_2.l(false, typeCheckerState, 6)
        return z30.d_2.g(state, a.j0(), b.j0())
    }
}
