/*
 * Suspendable reference that calls WebViewSettings.Companion.load on the caller's continuation.
 */
package app.analytics

import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReference

/**
 * The parameters come in a different order from FunctionReference's and are reordered when passed
 * on.
 */
internal class WebViewLoadRef(arity: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, signature: String):
    FunctionReference(arity, receiver, owner, name, signature, flags),
    Function1<Continuation<Any?>, Any?> {
    override fun invoke(p1: Continuation<Any?>): Any? {
        val settings = receiver as WebViewSettings.Companion
        val load: suspend () -> Any? = { settings.load() }
        // Returns the suspension marker if load suspends, otherwise its result.
        return load.startCoroutineUninterceptedOrReturn(p1)
    }
}
