/*
 * Supplies the two lazily built objects of ComposeHomeFragment. Kind 0 yields an ActionDispatcher
 * over the fragment's factory registry, and any other kind yields an ActionRegistry built from the
 * fragment's context.
 */
package home2

import actions.ActionDispatcher
import actions.ActionRegistry
import kotlin.jvm.internal.Lambda

class ProviderLambda(
    val legacyDependencies: ComposeHomeFragment,
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> ActionDispatcher(legacyDependencies.factory.value as ActionRegistry)
        else -> ActionRegistry(legacyDependencies.requireContext())
    }
}
