package deeplink

import android.net.Uri

/**
 * Social sharing metadata
 */
internal data class SocialMetadata(
    val title: String?,
    val description: String?,
    val imageUri: Uri?
)
