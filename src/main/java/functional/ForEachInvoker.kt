/*
 * Either calls each function in the list with the same argument, or, for any other kind, reads the
 * list at the index given.
 */
package functional

class ForEachInvoker(
    private val kind: Int,
    private val items: List<*>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Passes the argument on to every function of the list
                for (i in items.indices) {
                    @Suppress("UNCHECKED_CAST")
                    (items[i] as (Any?) -> Any?).invoke(p1)
                }
                Unit
            }
            else -> {
                // The argument must be a Number, and its Int value is used as the index, so a
                // value out of range throws.
                items[(p1 as Number).toInt()]
                null
            }
        }
    }
}
