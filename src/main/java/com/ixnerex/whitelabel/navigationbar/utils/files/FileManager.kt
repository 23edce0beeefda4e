/*
 * Contract for storing byte content as named files, either at the top level or inside a named
 * folder, and for removing one file or every file of a folder.
 */
package com.ixnerex.whitelabel.navigationbar.utils.files

import android.net.Uri
import java.io.File
import java.io.IOException

interface FileManager {
    fun getFile(folderName: String? = null, fileName: String): File
    @Throws(IOException::class)
    fun saveFile(content: ByteArray, folderName: String? = null, fileName: String): Uri
    fun deleteFile(folderName: String, fileName: String)
    fun deleteAllFiles(folderName: String)
}
