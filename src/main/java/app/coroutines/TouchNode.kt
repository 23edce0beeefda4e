/*
 * Drag input node that sends boundary events and pointer input through coroutines. Lower and upper
 * events each launch a DragEventLambda in the node's scope. Pointer handling runs under the
 * controller's mutation lock at user-input priority.
 */
package app.coroutines

import controls.DragStateController
import drag.LockedDragLambda
import functions.CallbackFunction
import gestures.InputPriority
import interaction.InteractionHub
import kotlinx.coroutines.launch
import locking.MutationLock

class TouchNode(
    onDrag: (Any?) -> Any?,
    enabled: Boolean,
    interactionSource: InteractionHub,
    orientation: Orientation
) : DragNodeBase(onDrag, enabled, interactionSource, orientation) {

    @JvmField
    var controller: DragStateController? = null

    @JvmField
    var dragOrientation: Orientation? = null

    @JvmField
    var isDragging: Boolean = false

    @JvmField
    var onLower: CallbackFunction? = null

    @JvmField
    var onUpper: CallbackFunction? = null

    @JvmField
    var reverseDirection: Boolean = false

    override fun scheduleLower(value: Long) {
        // Launches only while the node is attached and onLower is not the default handler. Kind 0
        // tags the lower event, and kind 1 tags the upper event below.
        if (isAttached && onLower != DefaultHandlers.lower) {
            nodeScope().launch(block = DragEventLambda(this, value, null, 0))
        }
    }

    override fun scheduleUpper(value: Long) {
        if (isAttached && onUpper != DefaultHandlers.upper) {
            nodeScope().launch(block = DragEventLambda(this, value, null, 1))
        }
    }

    override suspend fun handleInput(
        pointerScope: DragDeltaLambda
    ) {
        // controller must be set before input arrives; if it is null, this throws
        // NullPointerException.
        val boundaryController = controller!!
        val dragController = ScopedLambda(pointerScope, this, null, 2)
        (boundaryController.lock as MutationLock).mutate(
            InputPriority.UserInput,
            LockedDragLambda(boundaryController, dragController, null)
        )
    }

    override val hasTrigger: Boolean
        get() = isDragging
}
