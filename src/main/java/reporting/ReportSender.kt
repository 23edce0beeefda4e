/*
 * Sends every queued report on the IO dispatcher and removes only those the client reports as
 * sent, so unsent ones stay queued for a later flush.
 */
package reporting

import app.core2.BaseApplication
import clients.ReportClient
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import queues.ReportQueue
import stores.SettingsStore

/**
 * Sends the queued reports. Only one pass runs at a time; a call made while another pass runs
 * returns at once.
 */
class ReportSender(
    private val queue: ReportQueue,
    private val settings: SettingsStore,
    private val client: ReportClient
) {
    private val exceptionTracker: ExceptionTracker

    init {
        val t = BaseApplication.instance
        // Read once from BaseApplication when the sender is constructed.
        exceptionTracker = BaseApplication.instance.settings.exceptionTracker
    }

    private val mutex = Mutex()

    suspend fun flush() = withContext(Dispatchers.IO) {
        if (!mutex.tryLock()) {
            return@withContext
        }
        try {
            // An exception stops the pass at that report, leaving it and later ones queued;
            // finally releases the mutex so the next flush can run.
            queue.list().forEach { report ->
                if (client.send(report, settings)) {
                    queue.remove(report)
                }
            }
        } catch (e: Exception) {
            exceptionTracker.reportException(e)
        } finally {
            mutex.unlock()
        }
    }
}
