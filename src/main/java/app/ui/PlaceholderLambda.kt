/*
 * Provides three arity-1 singletons, PLAIN, MIDDLE and ALT, that differ only in kind. Invoking any
 * of them with something other than a PlacementScope throws ClassCastException.
 */
package app.ui

import kotlin.jvm.internal.Lambda
import layout.PlacementScope

internal class PlaceholderLambda(
    arity: Int,
    private val kind: Int,
) : Lambda<Unit>(arity), Function1<Any?, Unit> {

    // every kind only checks the scope type and places nothing
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> p1 as PlacementScope
            1 -> p1 as PlacementScope
            else -> p1 as PlacementScope
        }
    }

    companion object {
        val PLAIN = PlaceholderLambda(1, 0)
        val MIDDLE = PlaceholderLambda(1, 1)
        val ALT = PlaceholderLambda(1, 2)
    }

}
