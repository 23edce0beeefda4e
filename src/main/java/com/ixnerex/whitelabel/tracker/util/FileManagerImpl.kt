/*
 * Stores log events as newline-delimited JSON in files under the app's files directory, optionally
 * in a subfolder. appendToFile and readFileContent both run inside
 * LogTrackerUtils.fileLockManager.withLock, so an append, its size rotation and a batch read never
 * overlap within this process. appendToFile also takes an OS-level channel lock on the file.
 * readFileContent consumes what it returns: each call removes up to 100 leading lines from the
 * file. The lookup methods pick files by sorting directory entries by name, and every file they
 * return is made readable and writable for all users.
 */
package com.ixnerex.whitelabel.tracker.util

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.google.gson.JsonElement
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.RandomAccessFile

@Instrumented
internal class FileManagerImpl: FileManager() {
    override suspend fun appendToFile(file: File, event: JsonElement): Boolean {
        // Counts failed attempts; the third failure throws, so the method either returns true or
        // throws.
        var attempt = 0
        // Set inside the lock so the final error message can name the file; it stays empty if
        // rotation throws before assignment.
        var currentFileName = ""
        var appended = false
        while (!appended) {
            val result = try {
                LogTrackerUtils.fileLockManager.withLock {
                    // Rotation runs under the same mutex as the write, so no other in-process
                    // append can write between the rename and the recreation of the empty file.
                    val currentFile = rotateFileIfNeeded(file)
                    currentFileName = currentFile.name
                    LogInstrumentation.d("LogTracker", "FileManagerImpl :: appendToFile event")
                    RandomAccessFile(currentFile, "rw").use { raf ->
                        val lock = raf.channel.tryLock()
                        if (lock == null) {
                            LockResult(false)
                        } else {
                            try {
                                raf.seek(raf.length())
                                raf.write((event.toString() + "\n").toByteArray())
                                // Forces the appended line to storage before the lock is released
                                // and success is reported.
                                raf.fd.sync()
                                LockResult(true)
                            } finally {
                                lock.release()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LockResult(false, e)
            }
            if (result.success) {
                LogInstrumentation.d("LogTracker", "FileManagerImpl :: appendToFile successful")
                appended = true
            } else {
                attempt++
                if (attempt >= 3) {
                    val errorMessage = "FileManagerImpl :: Error in appendToFile file: $currentFileName | Could not acquire file lock after 3 attempts"
                    LogInstrumentation.e("LogTracker", errorMessage)
                    throw result.exception ?: Exception(errorMessage)
                }
                // Only an unavailable lock is retried; other failures are rethrown
                result.exception?.let { throw it }
                LogInstrumentation.w(
                    "LogTracker",
                    "FileManagerImpl :: appendToFile lock not available, retrying (attempt $attempt/3)"
                )
                // The backoff grows with each attempt: 50 ms after the first miss and 100 ms after
                // the second, while a third miss throws instead.
                delay(attempt * 50L)
            }
        }
        return true
    }

    override suspend fun createFile(folderName: String?, fileName: String): File {
        val directory = getDirectory(folderName)
        val logFile = File(directory, fileName)

        // An existing file keeps its content; only a missing file is created, and it starts empty.
        if (!logFile.exists()) {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: File retryEvents does not exist, creating new file")
            logFile.createNewFile()
        }

        logFile.setReadable(true, false)
        logFile.setWritable(true, false)

        return logFile
    }

    override suspend fun getDirectory(folderName: String?): File {
        // A null folder name selects the files directory itself; otherwise the subfolder, with any
        // missing parents, is created on first use.
        return if (folderName != null) {
            File(LogTrackerContextProvider.get().appContext.filesDir, folderName).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        } else {
            LogTrackerContextProvider.get().appContext.filesDir
        }
    }

    override suspend fun getLastFile(folderName: String?, fileName: String): File {
        LogInstrumentation.d("LogTracker", "FileManagerImpl :: Getting file: $fileName in folder: $folderName")
        val directory = getDirectory(folderName)
        // Names are in ascending order, so the fallback below is the alphabetically first entry. A
        // null from listFiles is handled like an empty directory.
        val logFiles = directory.listFiles()?.sortedBy { it.name }

        if (logFiles.isNullOrEmpty()) {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: No files found, creating new file")
            return File(directory, fileName).apply {
                createNewFile()
            }
        }

        // Try to find a file with the exact name
        val selectedFile = logFiles.find { it.name == fileName }?.also {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: Found existing file matching name")
        }
            // If no matching file found, use the first file in the directory
            ?: logFiles.first().also {
                LogInstrumentation.d("LogTracker","FileManagerImpl :: No exact match found, using first file in directory, result: ${it.name}")
            }

        selectedFile.setReadable(true, false)
        selectedFile.setWritable(true, false)
        return selectedFile
    }

    override suspend fun getRetryFile(folderName: String?, fileName: String):File?{
        LogInstrumentation.d("LogTracker", "FileManagerImpl :: Getting retry file")
        val directory = getDirectory(folderName)
        // Matching ignores only the last extension. "a_breadcrumbs_retry_events.jsonl" matches,
        // but a rotated "a_breadcrumbs_retry_events_123.jsonl" does not, because its base name
        // ends in "_123".
        val logFiles = directory.listFiles()
            ?.filter { it.name.substringBeforeLast(".").endsWith("_breadcrumbs_retry_events") }
            ?.sortedByDescending { it.name }

        // Descending order makes the alphabetically last match the file that is picked.
        val selectedFile = if (logFiles.isNullOrEmpty()) {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: No files retry found")
            return null
        } else {
            logFiles.first().also {
                LogInstrumentation.d("LogTracker", "FileManagerImpl :: Found retry file: ${it.name}")
            }
        }

        // An empty retry file is deleted, not returned, so callers get null both when no file
        // exists and when there is nothing in it.
        if (selectedFile.length() == 0L) {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: File retry is empty, deleting file")
            selectedFile.delete()
            return null
        }

        selectedFile.setReadable(true, false)
        selectedFile.setWritable(true, false)
        return selectedFile
    }

    override suspend fun readFileContent(file: File): List<String> {
        return LogTrackerUtils.fileLockManager.withLock {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: Reading file content: ${file.name}")
            val batch = mutableListOf<String>()
            var counter = 0
            // Lines past the first 100 are staged in temp_<name> next to the original, and this
            // file then takes the original's place.
            val tempFile = File(file.parent, "temp_${file.name}")
            tempFile.setReadable(true, false)
            tempFile.setWritable(true, false)
            file.bufferedReader().use { reader ->
                // Lines beyond the batch are copied to the temp file
                tempFile.bufferedWriter().use { writer ->
                    while (true) {
                        val line = reader.readLine() ?: break
                        // Example: in a 250-line file, the first 100 lines go to batch and the
                        // other 150 go to the temp file, so 150 lines remain after the swap.
                        if (counter < 100) {
                            batch.add(line)
                        } else {
                            // Write remaining lines to temp file
                            writer.write(line)
                            writer.newLine()
                        }
                        counter++
                    }
                }
            }

            // If no lines remain beyond the batch, both files are removed
            if (tempFile.length() == 0L) {
                LogInstrumentation.d("LogTracker", "FileManagerImpl :: No remaining lines after processing, deleting files")
                file.delete()
                tempFile.delete()
            } else {
                LogInstrumentation.d("LogTracker", "FileManagerImpl :: Remaining lines after processing, replacing original file with temp file")
                // Replace original file with temp file that contains remaining lines
                file.delete()
                tempFile.renameTo(file)
            }

            batch
        }
    }

    override suspend fun rotateFileIfNeeded(file: File): File {
        // The threshold is 262144 bytes (256 KiB); a file of exactly that size is not rotated.
        if (file.length() > 262144L) {
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: rotateFileIfNeeded file ${file.name} exceed max size, rotating file")
            // Takes the text before the first dot, so "a.b.jsonl" yields "a", and the rotated name
            // always ends in .jsonl.
            val nameWithoutExt = file.name.split(".").first()
            val timestamp = System.currentTimeMillis()
            val newFile = File(file.parent, "${nameWithoutExt}_$timestamp.jsonl")
            LogInstrumentation.d("LogTracker", "FileManagerImpl :: rotateFileIfNeeded new file: ${newFile.name}")
            // The full content moves to name_<millis>.jsonl and an empty file is recreated at the
            // original path, so callers keep writing to the same File they passed in.
            file.renameTo(newFile)
            file.writeText("")
            return file
        }
        return file
    }

    override suspend fun getLastFile(folderName: String?): File? {
        val directory = getDirectory(folderName)
        // Descending order returns the alphabetically last entry, or null when the folder is empty
        // or cannot be listed. Unlike the other overload, it never creates a file.
        val logFiles = directory.listFiles()?.sortedByDescending { it.name }
        val selectedFile = if (logFiles.isNullOrEmpty()) null else logFiles.first()
        selectedFile?.setReadable(true, false)
        selectedFile?.setWritable(true, false)
        return selectedFile
    }
}
