/*
 * eventParams runs the builder and puts upa_id first, which a builder key of the same name
 * replaces; runInScope hands this and the block to a_2.a.
 */
package analytics

import androidx.compose.material3.internal.a_2
import handlers.ScopedSuspendBlock
import input.ScopeAction
import params.ParamsBuilder
import scope.ScopeWrapper

suspend fun eventParams(block: ParamsBuilder): Map<String, Any?> {
    val params = block()
    val baseOptions = LinkedHashMap<String, Any?>()
    baseOptions["upa_id"] = UpaTracker.userId
    baseOptions.putAll(params)

    return baseOptions
}

suspend fun ScopeWrapper.runInScope(block: (Any?, Any?, Any?) -> Any?) {
    a_2.a(ScopeAction(this, 0), ScopedSuspendBlock(block, this, null, 8))
}
