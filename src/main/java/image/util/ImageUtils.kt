/*
 * Stateless helpers used while loading images; the bitmap config values depend on the API level
 * read once when the object initializes.
 */
package image.util

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import java.io.Closeable
import layout.ComponentLayoutMapping
import okhttp3.Headers
import size.FixedSizeLayout
import x.EnumUtils

object ImageUtils {
    /**
     * HARDWARE exists only from API 26, so older devices fall back to ARGB_8888.
     */
    val defaultConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888

    val allowedConfigs: Array<Bitmap.Config> = if (Build.VERSION.SDK_INT >= 26) arrayOf(
        Bitmap.Config.ARGB_8888,
        Bitmap.Config.RGBA_F16
    ) else arrayOf(Bitmap.Config.ARGB_8888)

    val defaultHeaders: Headers = Headers.Builder().build()

    fun resolveDimension(layout: ComponentLayoutMapping, mode: Int): Int {
        // A fixed layout yields its pixel count; otherwise EnumUtils.kindOf(mode) gives MIN_VALUE
        // for kind 0 and MAX_VALUE for kind 1, and any other kind throws.
        if (layout is FixedSizeLayout) return layout.pixels
        return when (EnumUtils.kindOf(mode)) {
            0 -> Int.MIN_VALUE
            1 -> Int.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun closeQuietly(closeable: Closeable) {
        try {
            // Runtime exceptions are rethrown; only checked exceptions from close are swallowed.
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) { }
    }

    fun isAssetUri(uri: Uri): Boolean {
        return uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
    }

    fun getMimeType(mimeTypeMap: MimeTypeMap, url: String?): String? {
        if (url == null || url.isBlank()) return null

        val extension = url
            .substringBefore('#')
            .substringBefore('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")

        return mimeTypeMap.getMimeTypeFromExtension(extension)
    }
}
