/*
 * Runs one pointer sequence: it starts an f2 job on state, takes a t_2 from o2_2.c, starts lambda
 * in a q_2 job, then waits on o2_2.e and reports through onResult.
 */
package app.coroutines

import app.coroutines.b1_2
import app.coroutines.f2
import app.coroutines.g2_2
import app.coroutines.o2_2
import app.coroutines.q_2
import app.tasks.i0_2
import app.tasks.i_2
import app.tasks.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p1.c_2

class ScheduleLaunchCoroutine(
    private val scope: CoroutineScope,
    private val lambda: suspend b1_2.(c_2) -> Unit,
    private val onResult: (c_2) -> Unit,
    private val state: b1_2
) {

    suspend fun run(pointerScope: i0_2) {
        scope.launch(block = f2(state, null, 0) as suspend CoroutineScope.() -> Unit)
        val down: t_2 = o2_2.c(pointerScope)
        down.a()
        // Identity check: lambda is launched only when it is not the very o2_2.a instance.
        if (lambda !== o2_2.a) {
            scope.launch(block = q_2(lambda, state, down, null) as suspend CoroutineScope.() -> Unit)
        }
        val taskResult: t_2? = o2_2.e(pointerScope, i_2.Main)
        // None of the launched jobs are awaited. A null result launches g2_2 with 0 and skips
        // onResult; otherwise g2_2 gets 1 and onResult follows.
        if (taskResult == null) {
            scope.launch(block = g2_2(state, null, 0) as suspend CoroutineScope.() -> Unit)
            return
        }
        taskResult.a()
        scope.launch(block = g2_2(state, null, 1) as suspend CoroutineScope.() -> Unit)
        onResult(c_2(taskResult.c))

    }

}
