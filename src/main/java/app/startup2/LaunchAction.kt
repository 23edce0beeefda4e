/*
 * Acts as a no-argument callback that launches coroutine work on the captured scope, with the work
 * picked by variant. Each branch starts its coroutine and returns at once without waiting for it.
 */
package app.startup2

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import material.CoroutineHandle
import material.TripModeEventEmitter

class LaunchAction(
    private val scope: CoroutineScope,
    private val state: CoroutineHandle,
    private val variant: Int,
) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Shortcut for variant 1, the branch that launches only while the emitter is active.
     */
    constructor(
        state: CoroutineHandle,
        scope: CoroutineScope,
    ) : this(scope = scope, state = state, variant = 1)

    public override operator fun invoke(): Any {
        when (variant) {
            0 -> {
                scope.launch { runLaunchBlock(state, 0) }
                return Unit
            }

            1 -> {
                if ((state as TripModeEventEmitter).isActive()) {
                    scope.launch { runLaunchBlock(state, 1) }
                }
                return Unit
            }

            else -> {
                scope.launch { LaunchSuspendAction(state, 1).invoke() }
                // Unlike the other branches, this one returns true instead of Unit.
                return true
            }
        }
    }
}
