/*
 * Wraps two functions and lets an integer kind choose what an invocation does. Kind 0 builds a
 * snapshot from an id set and both functions. Any other kind calls the first function and then the
 * second on the same argument and returns Unit.
 */
package functional

class ComposedFunction(
    private val first: (Any?) -> Any?,
    private val second: (Any?) -> Any?,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val invalid = p1 as IdSet
                // The post-increment under the lock gives each call its own id: the value before
                // the increment.
                val id = synchronized(snapshotLock) { nextSnapshotId++ }
                WriteObservedSnapshot(id, invalid, first, second)
            }
            1 -> {
                first.invoke(p1)
                second.invoke(p1)
                Unit
            }
            else -> {
                first.invoke(p1)
                second.invoke(p1)
                Unit
            }
        }
    }
}
