/*
 * Sends breadcrumb and exception events to a remote tracking API, either one at a time or in
 * batches from JSON-lines files kept on disk while offline. Offline saves parse each payload with
 * the shared Gson mapper and append it to the current file for its event kind. A later sync reads
 * the last file of that folder, posts its lines as one batch and, on failure, copies them into a
 * retry file for that kind. On the next sync the retry file takes priority over the current file,
 * and the caller-supplied retry count decides whether it is resent or deleted. Every public method
 * switches to the IO dispatcher before touching the network or disk.
 */
package com.ixnerex.whitelabel.tracker.service.impl

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.api.LogTrackerApi
import com.ixnerex.whitelabel.tracker.service.ILogTrackerService
import com.ixnerex.whitelabel.tracker.util.FileManager
import com.ixnerex.whitelabel.tracker.util.FileManagerImpl
import com.ixnerex.whitelabel.tracker.util.LogTrackerUtils
import com.google.gson.JsonElement
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
internal class LogTrackerServiceImpl(
    private val trackerApi: LogTrackerApi = LogTrackerApi.create(),
    private val fileManager: FileManager = FileManagerImpl()
) : ILogTrackerService {

    /**
     * Folder and file names shared by the save and sync paths; the retry names written on failure
     * must match the ones processOfflineEvents looks up, or a failed batch would never be found
     * again.
     */
    companion object {
        private const val breadcrumbFolder = "breadcrumbs"
        private const val exceptionFolder = "exceptions"
        private const val retryBreadcrumbFileName = "_breadcrumbs_retry_events.jsonl"
        private const val retryExceptionFileName = "_exceptions_retry_events.jsonl"
        private const val breadcrumbFileName = "_breadcrumbs_current.jsonl"
        private const val exceptionFileName = "_exceptions_current.jsonl"
    }

    /**
     * Picks what to send. An existing retry file wins, and the current file is not read in that
     * call; otherwise the last file in the folder is synced. Returns true when nothing is pending.
     * Example: retry file present and countRetry 0 leads to retrySyncEventsFailed, which resends
     * it.
     */
    private suspend fun processOfflineEvents(
        folderName: String,
        retryEventsFileName: String,
        eventType: String,
        countRetry: Int
    ): Boolean {
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: processOfflineEvents eventType: $eventType")
        val retryFile = fileManager.getRetryFile(folderName, retryEventsFileName)
        if (retryFile?.exists() == true) {
            LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: processOfflineEvents found retry file events")
            return retrySyncEventsFailed(eventType, countRetry, retryFile)
        }

        val file = fileManager.getLastFile(folderName = folderName)
        if (file?.exists() != true) {
            LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: processOfflineEvents Not events to process")
            return true
        }

        return syncOfflineEvents(file, eventType)
    }

    /**
     * Returns true when the retry file is deleted, either after a successful resend or at the
     * limit, and false when the batch failed again and was written back. Read and write errors are
     * wrapped with the file name and rethrown, so callers get an exception rather than false.
     */
    private suspend fun retrySyncEventsFailed(
        eventType: String,
        countRetry: Int,
        file: File
    ): Boolean {
        try {
            // The retry file is dropped once two attempts have been made
            if (countRetry >= 2) {
                LogInstrumentation.d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: retrySyncEventsFailed reached max retries, deleting retry file"
                )
                file.delete()
                return true
            }

            // A null result is treated by sendOfflineEvents as nothing to send and reported as
            // success, so the retry file is then deleted.
            val events = fileManager.readFileContent(file)

            val isSuccessfulSync = sendOfflineEvents(eventType, events)

            if (isSuccessfulSync) {
                LogInstrumentation.d(
                    "LogTracker",
                    "LogTrackerServiceImpl :: retrySyncEventsFailed retry successful, deleting retry file"
                )
                file.delete()
                return true
            }

            LogInstrumentation.d(
                "LogTracker",
                "LogTrackerServiceImpl :: retrySyncEventsFailed retry failed, saving events to retry file"
            )

            // Any eventType other than "BREADCRUMB" maps to the exception folder and retry name,
            // matching the else branch in sendOfflineEvents.
            val targetFolderName =
                if (eventType == "BREADCRUMB") breadcrumbFolder else exceptionFolder
            val retryFileName =
                if (eventType == "BREADCRUMB") retryBreadcrumbFileName else retryExceptionFileName

            // The failed batch goes back under the same retry name so the next sync call finds it
            // again and checks the count once more.
            saveEventsFailedToRetry(
                retryEventsFileName = retryFileName,
                folderName = targetFolderName,
                events = events ?: listOf()
            )

            return false
        } catch (err: Exception) {
            val errorMessage = "LogTrackerServiceImpl :: retrySyncEventsFailed Error processing retry file, file: ${file.name}"
            LogInstrumentation.e("LogTracker", errorMessage, err)
            throw Exception(errorMessage, err)
        }
    }

    /**
     * Parses each stored line back into a JsonElement and appends it to the file from createFile.
     * It returns false whenever it completes, which syncOfflineEvents passes on as its failed-sync
     * result. A malformed line stops the loop partway and surfaces as a wrapped exception.
     */
    private suspend fun saveEventsFailedToRetry(
        folderName: String,
        retryEventsFileName: String,
        events: List<String>
    ): Boolean {
        try {
            val targetFile = fileManager.createFile(
                folderName = folderName,
                fileName = retryEventsFileName
            )

            events.forEach { event ->
                val jsonElement = LogTrackerContextProvider.gsonMapper.fromJson(event, JsonElement::class.java)
                fileManager.appendToFile(targetFile, jsonElement)
            }


        } catch (e: Exception) {
            val errorMessage =
                "LogTrackerServiceImpl :: saveEventsToRetryFile Error saving events to retry file , file $folderName"
            LogInstrumentation.e("LogTracker", errorMessage, e)
            throw Exception(errorMessage, e)
        }
        return false
    }

    /**
     * Converts each line to the nested map shape with LogTrackerUtils.getMapEvent and posts them
     * all in one request. Conversion runs before the try, so its exceptions reach the caller,
     * whereas exceptions from the API call are logged and reported as false. An empty list still
     * sends an empty batch.
     */
    private suspend fun sendOfflineEvents(eventType: String, events: List<String>?): Boolean {
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents eventType: $eventType")
        if (events == null) {
            LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents No events found in file")
            return true
        }

        val eventsMap = arrayListOf<Map<String, Map<String, Any>>>()
        events.forEach { event ->
            val mapEvent = LogTrackerUtils.getMapEvent(event)
            eventsMap.add(mapEvent)
        }

        return try {
            LogInstrumentation.d(
                "LogTracker",
                "LogTrackerServiceImpl :: syncOfflineEvents read ${eventsMap.size} events from file"
            )

            // "BREADCRUMB" uses the breadcrumb batch endpoint; every other type goes to the
            // exceptions batch.
            val response = when (eventType) {
                "BREADCRUMB" -> {
                    trackerApi.trackBreadcrumbBatch(
                        body = eventsMap
                    )
                }

                else -> {
                    trackerApi.trackExceptionsBatch(
                        body = eventsMap
                    )
                }
            }
            // Only the HTTP success flag decides the result; the response body is not inspected.
            response.isSuccessful
        } catch (e: Exception) {
            LogInstrumentation.e("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents Stream was reset", e)
            false
        }
    }

    /**
     * Syncs the last file of the folder. On success it returns true and leaves the file as it is
     * here. On failure it copies the lines into the retry file and returns the false from
     * saveEventsFailedToRetry. Exceptions are wrapped with the file name and rethrown.
     */
    private suspend fun syncOfflineEvents(
        file: File,
        eventType: String
    ): Boolean {
        try {
            LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents file: ${file.name}")
            var events = fileManager.readFileContent(file)

            val isSuccessfulSync = sendOfflineEvents(eventType, events)

            if (!isSuccessfulSync) {
                LogInstrumentation.d(
                    "LogTracker",
                    ":LogTrackerServiceImpl :: syncOfflineEvents sync failed, saving events to retry file"
                )
                val targetFolderName =
                    if (eventType == "BREADCRUMB") breadcrumbFolder else exceptionFolder
                val retryFileName =
                    if (eventType == "BREADCRUMB") retryBreadcrumbFileName else retryExceptionFileName

                return saveEventsFailedToRetry(
                    events = events ?: listOf(),
                    retryEventsFileName = retryFileName,
                    folderName = targetFolderName
                )
            }

            LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: syncOfflineEvents sync successful")
            return true
        } catch (err: Exception) {
            val errorMessage = "LogTrackerServiceImpl :: syncOfflineEvents Error processing offline events | file: ${file.name}"
            LogInstrumentation.e("LogTracker", errorMessage, err)
            throw Exception(errorMessage, err)
        }
    }

    /**
     * Sends one breadcrumb right away and returns whether the HTTP response was successful;
     * exceptions from the API are not caught here.
     */
    override suspend fun trackBreadcrumb(inputData: Map<String, Map<String, Any>>) = withContext(Dispatchers.IO) {
        val response = trackerApi.trackBreadcrumb(inputData)
        response.isSuccessful
    }

    /**
     * Same as trackBreadcrumb but against the single-exception endpoint.
     */
    override suspend fun trackException(inputData: Map<String, Map<String, Any>>) = withContext(Dispatchers.IO) {
        val response = trackerApi.trackException(inputData)
        response.isSuccessful
    }

    /**
     * Null input is a no-op that reports true. Otherwise the string is parsed into a JsonElement
     * and appended to the file the manager returns for the breadcrumb folder and current name.
     * Parse or write failures propagate, so true only ever means the append ran.
     */
    override suspend fun saveOfflineBreadcrumbs(inputData: String?) = withContext(Dispatchers.IO) {
        if (inputData == null) {
            return@withContext true
        }
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Start saveOfflineBreadcrumbs")

        val file = fileManager.getLastFile(
            folderName = breadcrumbFolder,
            fileName = breadcrumbFileName
        )

        val jsonElement = LogTrackerContextProvider.gsonMapper.fromJson(inputData, JsonElement::class.java)
        fileManager.appendToFile(file, jsonElement)

        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: End saveOfflineBreadcrumbs")

        return@withContext true
    }

    /**
     * Mirrors saveOfflineBreadcrumbs, using the exception folder and current exception file name.
     */
    override suspend fun saveOfflineExceptions(inputData: String?) = withContext(Dispatchers.IO) {
        if (inputData == null) {
            return@withContext true
        }

        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Start saveOfflineExceptions")

        val file = fileManager.getLastFile(
            fileName = exceptionFileName,
            folderName = exceptionFolder
        )

        val jsonElement = LogTrackerContextProvider.gsonMapper.fromJson(inputData, JsonElement::class.java)
        fileManager.appendToFile(file, jsonElement)
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: End saveOfflineExceptions")
        return@withContext true
    }

    /**
     * countRetry is passed straight through. The breadcrumb retry file is only dropped once the
     * caller passes 2 or more, so callers must raise it between attempts.
     */
    override suspend fun syncOfflineBreadcrumbs(countRetry: Int) = withContext(Dispatchers.IO) {
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Start syncOfflineBreadcrumbs")

        val result = processOfflineEvents(
            folderName = breadcrumbFolder,
            retryEventsFileName = retryBreadcrumbFileName,
            eventType = "BREADCRUMB",
            countRetry = countRetry
        )

        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Finish syncOfflineBreadcrumbs")

        return@withContext result
    }

    /**
     * The "EXCEPTION" label itself is never compared. Only its not being "BREADCRUMB" routes it to
     * the exception folder, retry file and batch endpoint.
     */
    override suspend fun syncOfflineExceptions(countRetry: Int) = withContext(Dispatchers.IO) {
        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Start syncOfflineExceptions")

        val result = processOfflineEvents(
            folderName = exceptionFolder,
            retryEventsFileName = retryExceptionFileName,
            eventType = "EXCEPTION",
            countRetry = countRetry
        )

        LogInstrumentation.d("LogTracker", "LogTrackerServiceImpl :: Finish syncOfflineExceptions")
        return@withContext result
    }
}
