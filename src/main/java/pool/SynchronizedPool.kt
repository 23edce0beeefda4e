package pool

import entries.PoolEntry

/**
 * A [SimplePool] whose operations are guarded by an internal lock, so it is thread safe.
 */
class SynchronizedPool(size: Int) : SimplePool(size) {

    /**
     * Private monitor, so code locking on the pool object cannot contend with it.
     */
    private val lock: Any = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

    override fun put(instance: PoolEntry) {
        synchronized(lock) { super.put(instance) }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
