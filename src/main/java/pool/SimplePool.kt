package pool

import entries.PoolEntry

/**
 * Fixed-capacity pool backed by an array; the most recently pooled instance is handed out first.
 */
open class SimplePool(size: Int) : ObjectPool<Any> {

    private val items: Array<Any?>

    private var count: Int = 0

    init {
        require(size > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(size)
    }

    override fun release(instance: Any): Boolean {
        // Identity check over every slot; releasing an instance that is already pooled throws
        // IllegalStateException.
        check(items.none { it === instance }) { "Already in the pool!" }
        // When full, the instance is not kept and false is returned.
        if (count < items.size) {
            items[count++] = instance
            return true
        }
        return false
    }

    override fun acquire(): Any? {
        if (count > 0) {
            val lastPooledIndex = count - 1
            val instance = items[lastPooledIndex] as Any
            // Clears the slot so the pool keeps no reference to handed-out instances.
            items[lastPooledIndex] = null
            count--
            return instance
        }
        return null
    }

    /**
     * Adds [instance] if there is room left, without checking whether it is already pooled.
     */
    open fun put(instance: PoolEntry) {
        if (count < items.size) {
            items[count++] = instance
        }
    }

    constructor() : this(256)
}
