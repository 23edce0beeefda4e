/*
 * Runs a single suspending call on the pointer input scope, handing it an e0_2 built from the six
 * callbacks and node.F. On cancellation it sends t_2.a on node.J when that is non-null.
 */
package app.coroutines

import app.coroutines.b0_2
import app.coroutines.b_2
import app.coroutines.e0_2
import app.coroutines.i0_2
import app.coroutines.j0_2
import app.coroutines.p0_2
import app.coroutines.t_2
import app.tasks.k0_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class DragGestureCoroutine(
    private val node: p0_2,
    private val pointerInputScope: k0_2,
    private val onDragStart: b0_2,
    private val onDragEnd: b_2,
    private val onDragCancel: j0_2,
    private val shouldAwaitTouchSlop: j0_2,
    private val onDrag: i0_2,
) {

    suspend fun run(scope: CoroutineScope) {
        try {
            a.b_2.j(
                pointerInputScope,
                e0_2(shouldAwaitTouchSlop, node.F, onDragStart, onDrag, onDragCancel, onDragEnd, null)
            )
        } catch (e: CancellationException) {
            // Avisa la cancelación y solo relanza si el scope ya no está activo
            node.J?.trySend(t_2.a)
            // While scope stays active the exception is swallowed, so run returns normally to its
            // caller.
            if (!scope.isActive) {
                throw e
            }
        }
    }
}
