/*
 * Each invoke builds a new DebugViewModel from the shared debugAppContext.
 */
package debug

import app.debug.debugAppContext

object DebugViewModelProvider : () -> DebugViewModel {

    override fun invoke() =
        debugAppContext
            .run(::DebugViewModel)
}
