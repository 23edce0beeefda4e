/*
 * Keeps one process-wide lifecycle registry, shared through the companion instance y and returned
 * as lifecycle; a() counts calls in b and reacts only to the call that first brings b to 1.
 */
package androidx.lifecycle

import android.os.Handler
import tasks.TaskRunnable

class ProcessLifecycleOwner : LifecycleOwner {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var e: Handler? = null

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val f = LifecycleRegistry(this)

    @JvmField
    val w = TaskRunnable(this, 5)

    @JvmField
    val x = r0(this, 0)

    // When [b] reaches 1: dispatches ON_RESUME the first time, afterwards cancels the pending [w].
    fun a() {
        // Pre-increment means only the call taking b from 0 to 1 acts; later calls only raise b.
        if (++b == 1) {
            if (c) {
                f.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                c = false
                return
            }
            val handler = e
            handler!!.removeCallbacks(w)
        }
    }

    override val lifecycle: Lifecycle
        get() = f

    companion object {
        @JvmField
        val y = ProcessLifecycleOwner()
    }
}
