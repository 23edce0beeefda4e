/*
 * Observer that launches w in scope c on each start event, holding the job in the shared reference
 * b; the mutex f makes each launch wait until the earlier block finishes, so blocks never overlap.
 */
package androidx.lifecycle

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Launches [w] on event [a], cancels it on event [d] and resumes [e] once the lifecycle is destroyed.
class t0_2(
    @JvmField val a: Lifecycle.Event,
    @JvmField val b: Ref.ObjectRef<Job?>,
    @JvmField val c: CoroutineScope,
    @JvmField val d: Lifecycle.Event,
    @JvmField val e: CancellableContinuation<Unit>,
    @JvmField val f: Mutex,
    @JvmField val w: suspend CoroutineScope.() -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val startEvent = a
        val jobRef = b
        if (event == startEvent) {
            // A new start event overwrites b.element without cancelling the job already held
            // there.
            jobRef.element = c.launch {
                f.withLock {
                    w()
                }
            }
            return
        }
        // Not exclusive with the check below: when d is ON_DESTROY, the job is cancelled and the
        // continuation resumes in the same call.
        if (event == d) {
            val job = jobRef.element
            job?.cancel()
            jobRef.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            e.resumeWith(Result.success(Unit))
        }
    }
}
