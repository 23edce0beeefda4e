/*
 * Invoking always returns Unit, and only kind 0 touches shared state by updating b1_2.U after the
 * callback.
 */
package compose.modifier

import compose.modifier.b1_2
import t0.u2_2

/**
 * Calls [block] with an argument chosen by [kind].
 */
internal class ActionLambda(
    private val kind: Int,
    private val block: (Any?) -> Unit
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val scope = b1_2.U
                block.invoke(scope)
                // Runs after block, so any changes block made to B, D, F or E feed into H.
                scope.H = scope.B.h(scope.D, scope.F, scope.E)
            }
            1 -> {
                block.invoke(u2_2(1))
            }
            2 -> {
                block.invoke(u2_2(0))
            }
            else -> {
                block.invoke(false)
            }
        }
        return Unit
    }
}
