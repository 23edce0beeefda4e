/*
 * Binds a lifecycle to a queue and a job through a kind-0 r_2 observer; when the lifecycle is
 * already destroyed the job is cancelled and a() runs at once.
 */
package androidx.lifecycle

import kotlinx.coroutines.Job

class s_2(lifecycle: Lifecycle, dispatchQueue: h_2, job: Job) {
    @JvmField
    val a: Lifecycle = lifecycle

    @JvmField
    val b: h_2 = dispatchQueue

    @JvmField
    val c: r_2 = r_2(0, this, job)

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            job.cancel()
            a()
        } else {
            lifecycle.a(c)
        }
    }

    // Stops observing and marks the queue as finished before draining it.
    fun a() {
        a.c(c)
        val queue = b
        queue.b = true
        queue.a()
    }
}
