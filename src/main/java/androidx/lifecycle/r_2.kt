/*
 * Lifecycle observer with two roles chosen by a: kind 0 ties an s_2 binding's queue and job to its
 * owner's state, and any other kind removes a provider from its host on ON_DESTROY.
 */
package androidx.lifecycle

import kotlinx.coroutines.Job
import view.HostedProvider
import view.ProviderHost

class r_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (a) {
            0 -> {
                // Pauses the queue below STARTED and resumes it from STARTED on.
                val binding = b as s_2
                val job = c as Job
                val queue = binding.b
                // Checked first because DESTROYED ranks below STARTED; in the other order a
                // destroyed owner would only set queue.a.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    job.cancel()
                    binding.a()
                } else if (source.lifecycle.currentState < Lifecycle.State.STARTED) {
                    queue.a = true
                } else if (queue.a) {
                    // Once s_2.a() has set queue.b, an attempt to resume throws instead of
                    // clearing queue.a and calling queue.a().
                    if (queue.b) {
                        throw IllegalStateException("Cannot resume a finished dispatcher")
                    }
                    queue.a = false
                    queue.a()
                }
            }
            else -> {
                val host = b as ProviderHost
                val provider = c as HostedProvider
                if (event == Lifecycle.Event.ON_DESTROY) {
                    host.removeProvider(provider)
                }
            }
        }
    }
}
