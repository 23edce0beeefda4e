/*
 * Writes byte arrays to files under the app's internal files directory, optionally in a subfolder,
 * and returns their file URIs, reporting failures to the breadcrumb tracker instead of throwing.
 * saveFile delegates to writeFile, which gets the target from getFile, replaces any existing file
 * and writes the bytes. The class also implements t_2 and f_2, choosing the returned s_2 by mode.
 * A companion function maps an image MIME type and API level to flags.
 */
package app.storage3

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import app.tracking.BreadcrumbHolder
import e5.d0_2
import e5.o_2
import qt.b0_2
import storage.files.b_2
import storage.files.f_2
import storage.files.s_2
import storage.files.t_2
import storage.files.y_2
import app.support3.h_2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

public class FileStorage(
    private val context: Context,
    private val mode: Int,
) : t_2, f_2 {

    public constructor(context: Context) : this(
        context.also { b0_2.i(it) }.applicationContext.also { b0_2.i(it) },
        2,
    )

    /**
     * Only mode 4 yields a b_2 bound to this instance; any other mode, including the default 2
     * from the one-argument constructor, yields x9.o_2 with argument 1.
     */
    override fun A(factory: y_2): s_2 =
        when (mode) {
            4 -> b_2(context, this)
            else -> x9.o_2(context, 1)
        }

    override fun a(): Class<*> =
        Drawable::class.java

    override fun e(resources: Resources, resId: Int, theme: Resources.Theme?): Any? =
        h_2.n(context, context, resId, theme)

    override fun d(resource: Any?) {
        resource as Drawable?
    }

    /**
     * Returns the written file's URI, or null when writing fails.
     */
    public fun saveFile(source: ByteArray, folderName: String?, name: String): Uri? {
        return try {
            writeFile(source, folderName, name)
        } catch (e: Exception) {
            BreadcrumbHolder.tracker?.trackException(
                e,
                FileStorage::class.simpleName,
                "FileManager - Delete Folder - No se pudo eliminar el directorio",
                mapOf("folderName" to folderName),
            )
            null
        }
    }

    /**
     * With a folder name, that subfolder of filesDir is created if absent; with null, the file
     * sits directly in filesDir. The File is returned whether or not it exists yet.
     */
    public fun getFile(folderName: String?, name: String): File {
        val targetDir =
            if (folderName != null) {
                val dir = File(context.filesDir, folderName)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                dir
            } else {
                context.filesDir
            }

        val file = File(targetDir, name)

        // ownerOnly is false, so these apply to every user, not just the owner; on a file that
        // does not exist yet they change nothing.
        file.setReadable(true, false)
        file.setWritable(true, false)
        file.setExecutable(true, false)

        return file
    }

    private fun writeFile(source: ByteArray, folderName: String?, name: String): Uri? {
        try {
            val file = getFile(folderName, name)

            // Delete file in case it exists
            if (file.exists()) {
                // Removing the old file lets createNewFile start from a fresh empty file.
                file.delete()
            }

            // Create file
            file.createNewFile()

            // use closes the buffered stream before the file stream, flushing buffered bytes
            // first.
            FileOutputStream(file).use { stream ->
                BufferedOutputStream(stream).use { it.write(source) }
            }
            // Any exception above is tracked below and null is returned instead.
            return Uri.fromFile(file)

        } catch (e: Exception) {
            BreadcrumbHolder.tracker?.trackException(
                e,
                FileStorage::class.simpleName,
                "Creating file process throws an Exception",
                mapOf("folderName" to folderName),
            )
        }
        return null
    }

    public companion object {
        // Support flags for image MIME types, depending on the API level
        @JvmStatic
        public fun getMimeTypeFlags(info: o_2): Int {
            // A missing MIME type, or one for which d0_2.j returns false, gets n5.f_2.f(0, 0, 0,
            // 0).
            val mimeType = info.n
            if (mimeType == null || !d0_2.j(mimeType)) {
                return n5.f_2.f(0, 0, 0, 0)
            }
            // For example, image/heic gets f(4, 0, 0, 0) from API 26 and f(1, 0, 0, 0) below it;
            // AVIF needs API 34; JPEG, WebP, BMP and PNG always get 4; other types get 1.
            return when (mimeType) {
                "image/avif",
                -> if (Build.VERSION.SDK_INT >= 34) n5.f_2.f(4, 0, 0, 0) else n5.f_2.f(1, 0, 0, 0)

                "image/heic",
                "image/heif",
                -> if (Build.VERSION.SDK_INT >= 26) n5.f_2.f(4, 0, 0, 0) else n5.f_2.f(1, 0, 0, 0)

                "image/jpeg",
                "image/webp",
                "image/bmp",
                "image/png",
                -> n5.f_2.f(4, 0, 0, 0)

                else -> n5.f_2.f(1, 0, 0, 0)
            }
        }
    }
}
