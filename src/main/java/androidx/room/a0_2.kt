package androidx.room

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands out one cached compiled statement at a time; callers that find it in use get a freshly compiled one.
 */
abstract class a0_2(private val database: r_2) {
	private val lock = AtomicBoolean(false)
	private val stmt by lazy { database.compileStatement(createQuery()) }
	
	abstract fun createQuery(): String
	
	open fun acquire(): y7.g_2 {
		assertNotMainThread()
		// Only the caller that flips the flag gets the cached statement.
		return if (lock.compareAndSet(false, true))
			stmt
		else
			database.compileStatement(createQuery())
	}
	
	open fun assertNotMainThread() {
		database.assertNotMainThread()
	}
	
	open fun release(statement: y7.g_2) {
		// Identity check: releasing a freshly compiled statement leaves the flag set.
		if (statement === stmt) {
			lock.set(false)
		}
	}
}
