/*
 * Bundles a URI with the ShortLinkManager and GlideImageLoader references and the IO dispatcher.
 * Each value is fixed at construction.
 */
package app.uri2

import android.net.Uri
import deeplink.ShortLinkManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.support3.GlideImageLoader

class DeepLinkConfig(uri: Uri) {
    val uri = uri
    internal val analytics = ShortLinkManager
    val config = GlideImageLoader
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
