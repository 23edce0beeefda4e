/*
 * Zero-argument function that always throws IllegalStateException, reporting a missing lifecycle
 * owner.
 */
package compose.lifecycle

object LocalLifecycleOwnerDefault : Function0<Nothing> {
    override fun invoke(): Nothing {
        throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
    }
}
