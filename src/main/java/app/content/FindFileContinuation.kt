/*
 * Keeps the local state of TextLocalizationManager.loadContent across suspensions: an iterator, a
 * ContentFolder, a map and references, with label as the step. When resumed, invokeSuspend stores
 * the result and calls loadContent again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.content

import app.content2.ContentFolder
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.z_2

internal class FindFileContinuation(
    val owner: TextLocalizationManager,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var outer: TextLocalizationManager? = null

    var firstRef: z_2<*>? = null

    var folders: Iterator<*>? = null

    var folder: ContentFolder? = null

    var values: Map<*, *>? = null

    var current: TextLocalizationManager? = null

    var secondRef: z_2<*>? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit to mark a resume, which leaves the step number in the low bits.
        label = label or Int.MIN_VALUE
        return owner.loadContent(this)
    }
}
