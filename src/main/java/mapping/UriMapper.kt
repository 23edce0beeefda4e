/*
 * Converts image source data into a form a loader can use, and the integer kind picks the
 * conversion. A byte array becomes a ByteBuffer, a Uri becomes a File, and an HttpUrl becomes a
 * string. A resource id, or a name-based resource Uri, becomes a numeric android.resource Uri. Any
 * other kind parses a string into a Uri. Inputs a branch cannot convert give null, except an
 * unknown resource name, which throws.
 */
package mapping

import android.content.res.Resources
import android.net.Uri
import f10.p_2
import image.options.DecodeOptions
import image.util.ImageUtils
import java.io.File
import java.nio.ByteBuffer
import k40.k
import k40.s_2
import okhttp3.HttpUrl

/** Converts a value to another representation; [kind] selects the conversion. */
class UriMapper(val kind: Int) {

    /**
     * data must already have the type its kind expects, or the cast throws ClassCastException.
     * options is read only for its context in kinds 3 and 4.
     */
    fun map(data: Any, options: DecodeOptions): Any? {
        when (kind) {
            // Wraps without copying, so later changes to the array show through the buffer.
            0 -> return ByteBuffer.wrap(data as ByteArray)
            1 -> {
                // Uri to File, only for file or scheme-less absolute paths
                val uri = data as Uri
                if (!ImageUtils.isSpecialUri(uri)) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = uri.path
                        if (k.B0(path ?: "", '/') && p_2.g0(uri.pathSegments) != null) {
                            // A scheme-less Uri becomes a File from its full string form, while a
                            // file Uri uses only its path.
                            if (uri.scheme != "file") {
                                return File(uri.toString())
                            }
                            val filePath = uri.path
                            if (filePath != null) {
                                return File(filePath)
                            }
                        }
                    }
                }
                return null
            }
            2 -> return (data as HttpUrl).toString()
            3 -> {
                // Resource id to android.resource Uri, if the resource exists
                val resId = (data as Number).toInt()
                val context = options.context
                try {
                    // Confirms the id exists in this app's resources. A missing id gives null
                    // through the caught NotFoundException.
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }
            4 -> {
                // android.resource Uri with type/name segments to one with the numeric id
                val uri = data as Uri
                if (uri.scheme == "android.resource") {
                    val authority = uri.authority
                    if (authority != null && !s_2.T(authority) && uri.pathSegments.size == 2) {
                        val packageName = uri.authority ?: ""
                        // Throws PackageManager.NameNotFoundException if the package in the
                        // authority is not installed.
                        val resources = options.context.packageManager
                            .getResourcesForApplication(packageName)
                        val pathSegments = uri.pathSegments
                        val resourceType = pathSegments[0]
                        val identifier = resources.getIdentifier(pathSegments[1], resourceType, packageName)
                        // getIdentifier returns 0 when no resource has that name and type.
                        if (identifier == 0) {
                            throw IllegalStateException("Invalid android.resource URI: $uri")
                        }
                        return Uri.parse("android.resource://" + packageName + "/" + identifier)
                    }
                }
                return null
            }
            else -> return Uri.parse(data as String)
        }
    }
}
