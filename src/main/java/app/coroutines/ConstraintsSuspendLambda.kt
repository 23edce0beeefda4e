/*
 * Runs one suspendable step on a TaskScope: it awaits ChannelFlowRunner.run on the Main
 * dispatcher, then reports a timestamp. A non-null TaskResult is released, LockedDensityLambda
 * kind 6 is launched on launcher, and onResult gets the result's timestamp. A null result launches
 * kind 7 instead and calls onFallback with the timestamp of the TaskResult held in lastResult.
 * Each invoke goes through create, so every run has its own label and argument.
 */
package app.coroutines

import app.tasks.TaskDispatcher
import app.tasks.TaskResult
import app.tasks.TaskScope
import geometry.ResolverTime
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConstraintsSuspendLambda(val launcher: CoroutineScope, val onResult: (ResolverTime) -> Any?,
        val onFallback: (ResolverTime) -> Any?, val lastResult: Ref.ObjectRef<Any?>,
        val lockedDensity: LockedDensity, completion: Continuation<Any?>?) : l10.h_2(completion),
    Function2<TaskScope, Continuation<Unit?>, Any?> {
    /**
     * State-machine step: 0 before the first run, 1 after resuming from ChannelFlowRunner.run; any
     * other value makes invokeSuspend throw.
     */
    var label: Int = 0
    /**
     * Holds the TaskScope passed to create; it is read only in step 0.
     */
    var argument: Any? = null

    override fun invoke(p1: TaskScope, p2: Continuation<Unit?>): Any? {
        // A fresh instance per call keeps label and argument separate between runs, since the
        // captured values are copied rather than shared state.
        return (create(p1, p2) as ConstraintsSuspendLambda).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        val resume = ConstraintsSuspendLambda(launcher,
            onResult, onFallback, lastResult,
            lockedDensity, completion as Continuation<Any?>
        )
        resume.argument = value
        return resume
    }

    override fun invokeSuspend(input: Any?): Any? {
        var o1 = input
        val o = COROUTINE_SUSPENDED

        when (this.label) {
            0 -> {
                com.bumptech.glide.c_2.E(input)
                val value = this.argument as TaskScope
                // label is set before the call so that a resume after suspension lands in branch
                // 1, where input already holds the run result.
                this.label = 1
                o1 = ChannelFlowRunner.run(value, TaskDispatcher.Main, this)
                // Returning COROUTINE_SUSPENDED hands control back; the caller re-enters later
                // with the result as input.
                if (o1 === o) return o
            }
            1 -> {
                com.bumptech.glide.c_2.E(input)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val result = o1 as TaskResult?
        val density = this.lockedDensity
        if (result != null) {
            result.release()
            val lambda0 = LockedDensityLambda(density, null, 6)
            this.launcher.launch(block = lambda0)
            val onResult = this.onResult
            val a = ResolverTime(result.timestamp)
            onResult.invoke(a)
        } else {
            val lambda = LockedDensityLambda(density, null, 7)
            this.launcher.launch(block = lambda)
            val fallback = this.onFallback
            // The fallback requires that lastResult.element already holds a TaskResult; null or
            // another type makes this cast throw.
            val g = ResolverTime((this.lastResult.element as TaskResult).timestamp)
            fallback.invoke(g)
        }
        return Unit
    }
}
