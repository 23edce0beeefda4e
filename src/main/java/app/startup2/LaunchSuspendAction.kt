/*
 * Emits a user input flag through the captured emitter when invoked: variants 0 and 1 send
 * Default, and any other variant sends UserInput. The call suspends for as long as emit does.
 */
package app.startup2

import interaction.UserInputFlag
import material.CoroutineHandle
import material.TripModeEventEmitter

class LaunchSuspendAction(
    private val state: CoroutineHandle,
    private val variant: Int,
) {
    suspend operator fun invoke() {
        val emitter = state as TripModeEventEmitter
        when (variant) {
            0, 1 -> {
                emitter.emit(UserInputFlag.Default)
            }

            else -> {
                emitter.emit(UserInputFlag.UserInput)
            }
        }
    }
}
