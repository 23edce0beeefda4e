/*
 * Supplies a page count as a function: index 0 yields the list's size.
 */
package app.compose.dialog

internal class IndexedListValue(
    private val value: Int,
    private val listToConsume: List<Any?>
) : () -> Int {
    override fun invoke(): Int {
        return when (value) {
            0 -> listToConsume.size
            else -> listToConsume[2] as Int
        }
    }

}
