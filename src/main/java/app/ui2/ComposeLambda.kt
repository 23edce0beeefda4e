/*
 * On invoke, casts its first argument to x0.m_2 and forwards the stored target, flag and integer
 * to one of two static functions, picked by which constructor built the instance.
 */
package app.ui2

import kotlin.jvm.internal.Lambda

/** Restart callback that re-invokes a composable with the captured arguments. */
class ComposeLambda : Lambda<Unit>, (Any?, Any?) -> Unit {
    /**
     * Only the constructors set this: 1 for the p0.f0_2 form and 0 for the function form.
     */
    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    @JvmField
    val enabled: Boolean

    @JvmField
    val size: Int

    constructor(target: p0.f0_2, enabled: Boolean, size: Int) : super(2) {
        this.type = 1
        this.target = target
        this.enabled = enabled
        this.size = size
    }

    constructor(enabled: Boolean, target: () -> Unit, size: Int) : super(2) {
        this.type = 0
        this.enabled = enabled
        this.target = target
        this.size = size
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as x0.m_2
        // The second argument is ignored. Any type other than 0 casts target to p0.f0_2. Setting
        // the lowest bit with size or 1 turns 4 into 5 and leaves an odd size unchanged; the else
        // branch then passes the result through x0.d_2.P.
        when (type) {
            0 -> zt.e_2.a(enabled, target as () -> Unit, composer, size or 1)
            else -> l0.t0_2.h(target as p0.f0_2, enabled, composer, x0.d_2.P(size or 1))
        }
    }
}
