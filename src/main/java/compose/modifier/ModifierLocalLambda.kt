/*
 * Kind 0 calls the owner's I0; any other kind passes the owner to k on its D, and the cast throws
 * unless D is a ModifierLocalConsumer.
 */
package compose.modifier

import androidx.compose.ui.modifier.ModifierLocalConsumer
import compose.modifier.c_2

internal class ModifierLocalLambda(
    private val owner: c_2,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (kind == 0) {
            owner.I0()
        } else {
            val m = owner.D
            m as ModifierLocalConsumer
            m.k(owner)
        }

        return Unit
    }
}
