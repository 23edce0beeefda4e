/*
 * Keeps the label, result and locals for a suspended call to
 * androidx.compose.foundation.gestures.a_2.a, re-entering it with itself when resumed.
 */
package app.coroutines

import kotlin.coroutines.Continuation

class ScrollGestureContinuation(completion: Continuation<Any?>?) : l10.c_2(completion) {
    var session: ScrollSession? = null
    var deltaRef: kotlin.jvm.internal.w_2? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // marks the continuation as resumed
        label = label or Int.MIN_VALUE
        return androidx.compose.foundation.gestures.a_2.a(null, 0L, this)
    }
}
