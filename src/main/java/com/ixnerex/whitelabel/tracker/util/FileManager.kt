/*
 * Declares the suspendable file operations that event storage relies on: creating, finding and
 * rotating files under an optional folder, appending JSON events, and reading a file back as a
 * list of strings.
 */
package com.ixnerex.whitelabel.tracker.util

import com.google.gson.JsonElement
import java.io.File
import java.io.IOException

internal abstract class FileManager {
    @Throws(IOException::class)
    abstract suspend fun createFile(folderName: String? = null, fileName: String): File
    abstract suspend fun getLastFile(folderName: String? = null, fileName: String): File
    abstract suspend fun getDirectory(folderName: String? = null): File
    abstract suspend fun getRetryFile(folderName: String? = null, fileName: String): File?
    abstract suspend fun rotateFileIfNeeded(file: File): File
    /**
     * Unlike the getLastFile overload above, this one takes no file name and may return null.
     */
    abstract suspend fun getLastFile(folderName: String? = null): File?
    abstract suspend fun appendToFile(file: File, event: JsonElement): Boolean
    @Throws(IOException::class)
    abstract suspend fun readFileContent(file: File): List<String>
}
