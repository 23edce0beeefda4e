/*
 * Wraps a block and shapes its result by kind: discarded as Unit, returned as is, replaced by
 * true, or mapped to 1.0f or 0.30f.
 */
package app.functional

import s30.j_2
import s30.n_2

class WrappedFunction ( private val kind: Int, private val block: (() -> Any?)? ) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
    0 -> { block!!(); Unit }
    1 -> block!!()
    2 -> (block!!() as n_2).let { if (it is j_2) it.h() else it }
    3 -> { block!!(); true }
    4 -> { block!!(); true }
    5 -> { block?.invoke(); Unit }
    6 -> block!!().let { if ((it as Number).toFloat() >= 1.0f) 1.0f else 0.30f }
    else -> { block!!(); Unit }
}

}
