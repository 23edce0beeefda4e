/*
 * Runs one of several background jobs, chosen by a kind code fixed at construction. call()
 * switches on that code. apply() ignores its input and returns the payload. Each branch casts the
 * payload to the type it needs, so the payload must match the kind. The secondary constructors set
 * payload and kind together for the config, callback and view-capture cases.
 */
package tasks2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.view.View
import app.database.migrations.DeleteAllAdapter
import app.scope.ScopeEnvironment
import app.support.ConfigSource
import app.support.FlowCombiner
import app.support.ServiceRequest
import app.support.ServiceRuntime
import com.ixnerex.whitelabel.communications.db.ChannelsDB_Impl
import com.google.android.gms.internal.measurement.t5_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import mapping.ValueMapper
import storage.TrimmableCache

internal class BackgroundTask(
        var payload: Any?,
        private val kind: Int
) : ValueMapper, Callable<Any?> {

    /**
     * Starts with a null payload, but the config branch of call() casts it to ConfigSource, so a
     * payload must be assigned before call().
     */
    constructor() : this(null, RESPONSE_TO_FUTURE_TASK)

    constructor(combiner: FlowCombiner, request: ServiceRequest, key: String) : this(combiner, MAKE_CALLBACK)

    /**
     * Holds the view weakly, so a pending capture does not keep it alive. Once the view is
     * collected, call() yields an empty string.
     */
    constructor(view: View) : this(WeakReference(view), CAPTURE_VIEW)

    /**
     * Ignores t and returns whatever payload holds at the time of the call.
     */
    override fun apply(t: Any?): Any? {
        return payload
    }

    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        // Marks the collector started before any work. A null result is delivered on both the
        // normal and the failing path. On failure, failed is set first and the error is rethrown.
        FETCH_POSTS -> {
            val task = payload as ReelsCollector
            task.started.set(true)
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                task.doWork()
                Binder.flushPendingCommands()
            } catch (error: Throwable) {
                task.failed.set(true)
                task.deliverResult(null)
                throw error
            }
            task.deliverResult(null)
            null
        }
        // Runs the acquired statement inside a transaction. Only reaching setTransactionSuccessful
        // commits it. The finally block ends the transaction and returns the statement to the
        // adapter, even when the statement throws.
        SYNC_FILE -> {
            val environment = payload as ScopeEnvironment
            val adapter = environment.deleteAllAdapter as DeleteAllAdapter
            val statement = adapter.acquire()
            val database = environment.database as ChannelsDB_Impl
            database.beginTransaction()
            try {
                statement.l()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                adapter.release(statement)
            }
        }
        // Returns the payload unchanged.
        IMPORT_MUTED_CHANNEL -> payload
        RESPONSE_TO_FUTURE_TASK -> {
            val source: ConfigSource = payload as ConfigSource
            t5_2(source.config)
        }
        // Checks that the runtime and its component are ready, then always throws, so this kind
        // never yields a value.
        MAKE_CALLBACK -> {
            val runtime = (payload as FlowCombiner).runtime
            runtime.ensureInitialized()
            val component = runtime.component
            ServiceRuntime.requireInitialized(component)
            component.verifyState()
            throw IllegalStateException("Unexpected call on client side")
        }
        RUN_TASKS -> {
            // Locks on the cache itself. It trims only when output is set, and resets
            // pendingOperations to 0 only after a rebuild that needsRebuild asked for.
            synchronized(payload as TrimmableCache) {
                (payload as TrimmableCache).let {
                    if (it.output != null) {
                        it.trim()
                        if (it.needsRebuild()) {
                            it.rebuild()
                            it.pendingOperations = 0
                        }
                    }
                }
            }
            null
        }
        else -> {
            // Stays an empty string when the view was collected or has zero width or height.
            // Otherwise the view is drawn into an RGB_565 bitmap, compressed as JPEG at quality
            // 10, and returned as Base64 without line breaks.
            var snapshot = ""
            ((payload as WeakReference<*>).get() as View?)
                ?.takeIf { it.width != 0 && it.height != 0 }
                ?.let { view ->
                    val cachedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(cachedBitmap)
                    view.draw(canvas)

                    val out = ByteArrayOutputStream()
                    cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)

                    snapshot = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                }
            snapshot
        }
    }

    /**
     * CAPTURE_VIEW has no branch of its own in call(), so it is served by the else branch, as is
     * any other unlisted code.
     */
    companion object {

        private const val FETCH_POSTS = 0
        private const val SYNC_FILE = 1
        private const val RESPONSE_TO_FUTURE_TASK = 3
        private const val MAKE_CALLBACK = 4
        private const val IMPORT_MUTED_CHANNEL = 2
        private const val RUN_TASKS = 5
        private const val CAPTURE_VIEW = 6
    }
}
