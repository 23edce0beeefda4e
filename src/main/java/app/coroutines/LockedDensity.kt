/*
 * Wraps a density and forwards every conversion to it unchanged, adding a mutex and two flags for
 * coordination. b() takes the lock and clears both flags. c() waits for the lock holder to release
 * it, unless a flag is already set, and then reports inProgress.
 */
package app.coroutines

import kotlinx.coroutines.sync.Mutex

class LockedDensity(
    @JvmField val density: e3.b_2
) : y0_2, e3.b_2 {

    @JvmField
    val mutex: Mutex = Mutex(false)

    @JvmField
    var inProgress: Boolean = false

    @JvmField
    var pendingReset: Boolean = false

    /**
     * Each override forwards straight to density, so values convert exactly as they would on the
     * wrapped object.
     */
    override fun L(f: Float): Long = density.L(f)
    override fun P(i: Int): Float = density.P(i)
    override fun Q(f: Float): Float = density.Q(f)
    override fun U(): Float = density.U()
    override fun Y(f: Float): Float = density.Y(f)
    override fun a(): Float = density.a()
    override fun c0(l: Long): Int = density.c0(l)
    override fun g0(f: Float): Int = density.g0(f)
    override fun l0(l: Long): Long = density.l0(l)
    override fun n0(l: Long): Float = density.n0(l)
    override fun p(f: Float): Long = density.p(f)
    override fun q(l: Long): Long = density.q(l)
    override fun z(l: Long): Float = density.z(l)

    /**
     * Suspends until the mutex is free, then returns still holding it with both flags cleared;
     * callers of c() wait until it is unlocked.
     */
    suspend fun b() {
        mutex.lock()
        this.inProgress = false
        this.pendingReset = false
    }

    // Waits until the mutex is released, unless a flag is already set.
    suspend fun c(): Boolean {
        if (!this.inProgress) {
            if (!this.pendingReset) {
                val lock = this.mutex
                // Locking and then unlocking at once only waits out the current holder; no lock is
                // kept.
                lock.lock()
                lock.unlock()
            }
        }
        // inProgress is read after the wait, so it reflects any value set while the lock was held.
        return this.inProgress
    }
}
