/*
 * Holds a drag state whose deltas go through a mapper function and whose open flag is read from an
 * observable enabled state. Scoped work runs inside a new coroutine scope that receives this
 * handler, the requested priority and the block.
 */
package app.coroutines

import functions.BlockFunction
import gestures.InputPriority
import gestures.PriorityMutex
import kotlinx.coroutines.coroutineScope
import runtime.RuntimeSupport
import runtime.StatePolicy
import runtime.ValueState

/**
 * Maps deltas through [mapper] and tracks the gesture's state.
 */
class GestureHandler(val mapper: (Float) -> Float) : DragState {

    @JvmField
    val callbacks = GestureScope(this)

    @JvmField
    val mutex = PriorityMutex()

    @JvmField
    val enabledState: ValueState<Boolean> = RuntimeSupport.stateOf(false, StatePolicy.STRUCTURAL)

    @JvmField
    val pressedState: ValueState<Boolean> = RuntimeSupport.stateOf(false, StatePolicy.STRUCTURAL)

    @JvmField
    val activeState: ValueState<Boolean> = RuntimeSupport.stateOf(false, StatePolicy.STRUCTURAL)

    override val isOpen: Boolean
        get() = enabledState.value

    override fun transform(value: Float): Float {
        return mapper.invoke(value)
    }

    override suspend fun runScoped(
        mutatePriority: InputPriority,
        block: BlockFunction
    ) {
        // coroutineScope returns only after the lambda and every coroutine it starts have
        // finished, and it rethrows their failure.
        coroutineScope(ScopedLambda(this, mutatePriority, block, null))
    }
}
