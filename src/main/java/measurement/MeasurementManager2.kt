package measurement

import android.net.Uri
import android.view.InputEvent
import app.coroutines.SuspendTask
import app.coroutines3.SuspendingTask
import app.tasks.MultiTaskCoroutine
import app.util3.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import measurement2.ClearRequest
import measurement2.DeleteRegistrationsRequest
import measurement2.DeletionRequest
import measurement2.MeasurementApi
import xv.o_2

internal class MeasurementManager2(
    val measurementService: MeasurementApi,
) {

    /**
     * Registers a source event on a background coroutine.
     *
     * @param attributionSource the [Uri] of the source registration
     * @param inputEvent the [InputEvent] of the user interaction, if any
     */
    fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?,
    ): o_2 {
        // Each call builds a fresh scope on Dispatchers.Default, so the work runs off the caller's
        // thread and is not bound to any caller lifecycle.
        val request = SuspendTask(this, attributionSource, inputEvent, null)
        // The Deferred is wrapped as a future so callers without coroutines can still get the
        // result.
        return CommonUtils.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async(block = request)
        )
    }

    /**
     * Gives the status of the measurement service, computed on a background coroutine.
     */
    fun getStatus(): o_2 {
        return CommonUtils.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async(block =  SuspendingTask(this, null, 16))
        )
    }

    /** Not supported; always throws. */
    fun registerWebSource(request: DeletionRequest): o_2 {
        throw null!!
    }

    /** Not supported; always throws. */
    fun registerWebTrigger(request: ClearRequest): o_2 {
        throw null!!
    }

    /** Not supported; always throws. */
    fun deleteRegistrations(deletionRequest: DeleteRegistrationsRequest): o_2 {
        throw null!!
    }

    /** Registers a trigger on a background coroutine. */
    fun registerTrigger(trigger: Uri): o_2 {
        // Same pattern as registerSource: a fresh Default-dispatcher scope per call, with the
        // Deferred handed back as a future.
        val request = MultiTaskCoroutine(this, trigger, null, 4)
        return CommonUtils.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async(block = request)
        )
    }

}
