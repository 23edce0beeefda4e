/*
 * Continuation that keeps a suspended step's values in fields between resumptions. invokeSuspend
 * stores the resumed result, sets the label's sign bit, then calls com.bumptech.glide.e_2.c with
 * itself.
 */
package image.util

import androidx.lifecycle.q_2
import coroutines.ContinuationBase
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.z_2

class ImageLoadContinuation(
    completion: Continuation<Any>?
) : ContinuationBase(completion) {
    var owner: q_2? = null
    var resultRef: z_2<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Marks the continuation as resumed
        label = label or Int.MIN_VALUE
        return com.bumptech.glide.e_2.c(null, this)
    }
}
