/*
 * Routes a gesture callback to a ScreenStateHolder: mode 0 treats the event as an Offset and
 * reports it through onPosition, and any other mode treats it as a TaskEvent, reports its position
 * change through onOffset and then consumes it. An event of the wrong type for the mode throws
 * ClassCastException.
 */
package app.home.ui2

import androidx.compose.ui.geometry.Offset
import app.tasks.TaskEvent
import app.tasks.TaskEvents

class GestureCallbackLambda(
    private val target: ScreenStateHolder,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(event: Any?) {
        when (mode) {
            0 -> {
                val position = event as Offset
                target.onPosition(position)
            }
            else -> {
                val taskEvent = event as TaskEvent
                val measured = TaskEvents.positionChange(taskEvent, false)
                target.onOffset(measured)
                taskEvent.consume()
            }
        }
    }
}
