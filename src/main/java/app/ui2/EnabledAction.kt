/*
 * No-argument callback: it writes enabled into a target, passes its negation to a function, or
 * calls the target only when enabled is true (types 2 and 3 do nothing when it is false).
 */
package app.ui2

import kotlin.jvm.internal.Lambda

class EnabledAction(
    @JvmField val enabled: Boolean,
    @JvmField val type: Int,
    @JvmField val target: Any?
) : Lambda<Unit>(0), () -> Unit {

    /**
     * The secondary constructors fix type 2 for an o1.n_2 target and type 3 for a function; types
     * 0 and 1 need the primary constructor.
     */
    constructor(enabled: Boolean, target: o1.n_2) : this(enabled, 2, target)

    constructor(enabled: Boolean, target: () -> Unit) : this(enabled, 3, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (type) {
            0 -> (target as e.g_2).isEnabled = enabled
            1 -> (target as (Any?) -> Any?).invoke(!enabled)
            2 -> if (enabled) (target as o1.n_2).b()
            else -> if (enabled) (target as () -> Any?).invoke()
        }
    }
}
