/*
 * Keeps files in the app's private files directory, either directly or under a named folder.
 * getFile resolves the path and creates the folder if needed. saveFile builds on getFile to
 * replace a file's content. The delete methods resolve the same folder through getFolder, which
 * does not create it, so they do nothing for a folder that was never made.
 */
package com.ixnerex.whitelabel.navigationbar.utils.files

import android.content.Context
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

class FileManagerImpl(private val context: Context) : FileManager {

    // GET FILES

    override fun getFile(folderName: String?, fileName: String): File {
        val storageDir: File?
        if (folderName != null) {
            storageDir = File(context.filesDir, folderName)
            // mkdirs also creates missing parents, so a folder name such as a/b yields nested
            // folders.
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
        } else {
            storageDir = context.filesDir
        }
        return File(storageDir, fileName).apply {
            // This takes effect only on a file that already exists; ownerOnly false sets the
            // execute bit for all users, not just the owner.
            setExecutable(true, false)
        }
    }

    // SAVE FILES

    @Throws(IOException::class)
    override fun saveFile(content: ByteArray, folderName: String?, fileName: String): Uri {
        return saveFileUsingInternalDir(content, folderName, fileName)
    }

    @Throws(IOException::class)
    private fun saveFileUsingInternalDir(content: ByteArray, folderName: String?, fileName: String): Uri {
        val file = getFile(folderName, fileName)
        // Any earlier file of that name is removed and recreated empty before writing, so
        // afterwards the file holds exactly content.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        // use closes both streams even if write throws, and the IOException then reaches the
        // caller.
        file.outputStream().use {
            BufferedOutputStream(it).use {
                it.write(content)
            }
        }
        // The caller gets a file-scheme Uri pointing inside filesDir.
        return Uri.fromFile(file)
    }

    // DELETE FILES

    override fun deleteFile(folderName: String, fileName: String) {
        val folder = getFolder(folderName)

        if (folder.exists()) {
            // list returns null when the folder cannot be read, and then nothing is deleted; only
            // an entry whose name equals fileName exactly is removed.
            folder.list()?.forEach {
                if (it == fileName) {
                    File(folder, it).delete()
                }
            }
        }
    }

    override fun deleteAllFiles(folderName: String) {
        val folder = getFolder(folderName)

        if (folder.exists()) {
            folder.list()?.forEach {
                // File.delete removes only files and empty directories, so a subfolder that still
                // has content stays.
                File(folder, it).delete()
            }
        }
    }

    /**
     * Returns the folder under filesDir, the same path getFile builds; it is not created here.
     */
    fun getFolder(folderName: String): File = File(context.filesDir, folderName)

}
