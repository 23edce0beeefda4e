/*
 * Wraps a Context for package-manager lookups, a check of whether the binder caller is an instant
 * app, and writing bytes to app-private files. Files live in filesDir, or in the directory
 * returned by getDir when a directory name is given; saveBytes relies on resolveFile's layout for
 * its delete step.
 */
package storage.files

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Process
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.common.wrappers.InstantApps
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileStorage(private val context: Context, private val kind: Int) {

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(flags: Int, packageName: String): ApplicationInfo {
        val packageManager = context.packageManager
        return packageManager.getApplicationInfo(packageName, flags)
    }

    fun resolveFile(directoryName: String?, fileName: String): File {
        return if (directoryName != null) {
            // getDir with mode 0 (MODE_PRIVATE) creates the directory when needed, and Android
            // prefixes its name with app_.
            File(context.getDir(directoryName, 0), fileName)
        } else {
            File(context.filesDir, fileName)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
        val packageManager = context.packageManager
        return packageManager.getPackageInfo(packageName, flags)
    }

    fun isCallerInstantApp(): Boolean {
        val myUid: Int = Process.myUid()
        val callingUid: Int = Binder.getCallingUid()
        val packageManager: PackageManager
        var packageName: String? = null
        // A same-process call checks this app itself; other callers are looked up by UID on API 26
        // and up, with false for an unknown UID or an older platform.
        return if (callingUid == myUid) {
            InstantApps.isInstantApp(context)
        } else if (PlatformVersion.isAtLeastO()) {
            packageManager = context.packageManager
            packageName = packageManager.getNameForUid(Binder.getCallingUid())
            if (packageName != null) {
                context.packageManager.isInstantApp(packageName)
            } else {
                false
            }
        } else {
            false
        }
    }

    @Throws(IOException::class)
    fun saveBytes(content: ByteArray, directoryName: String?, fileName: String): Uri {
        var file: File = resolveFile(directoryName, fileName)
        // An existing file is deleted and then recreated, so new content replaces the old rather
        // than appending.
        if (file.exists()) {
            file.delete()
        }
        file = if (directoryName != null) {
            File(context.getDir(directoryName, 0), fileName)
        } else {
            File(context.filesDir, fileName)
        }
        file.createNewFile()
        val fileOutputStream: FileOutputStream = FileOutputStream(file)
        fileOutputStream.use { outputStream ->
            val bufferedOutputStream: BufferedOutputStream = BufferedOutputStream(outputStream)
            bufferedOutputStream.use { bos ->
                bos.write(content)
                return Uri.fromFile(file)
            }
        }
    }
}
