/*
 * Collects the sandbox view model's flows into the fragment. Kinds 0, 1 and 2 each collect one
 * state flow (switch, override, headers) with a matching HeaderStateCollector, and they do not
 * return while collecting, since a state flow never completes. Any other kind starts all three as
 * child coroutines and suspends until the view lifecycle is destroyed. Each time the view starts
 * again, the collectors restart and receive the current values, so the views are refreshed.
 */
package app.viewholder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class ObserveFlowsSuspend(
    private val fragment: SandboxFragment,
    private val kind: Int
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                fragment.sandboxViewModel.sandboxEnabled.collect(
                    HeaderStateCollector(
                        fragment = fragment,
                        kind = 0
                    )
                )
            }
            1 -> {
                fragment.sandboxViewModel.overrideHeader.collect(
                    HeaderStateCollector(
                        fragment = fragment,
                        kind = 1
                    )
                )
            }
            2 -> {
                fragment.sandboxViewModel.headers.collect(
                    HeaderStateCollector(
                        fragment = fragment,
                        kind = 2
                    )
                )
            }
            else -> {
                // Keeps the three collectors running while the view is at least started
                fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch { ObserveFlowsSuspend(fragment, 0).run() }
                    launch { ObserveFlowsSuspend(fragment, 1).run() }
                    launch { ObserveFlowsSuspend(fragment, 2).run() }
                }
            }
        }
    }
}
