package app.uri

import android.net.Uri
import telvidex.DeferrerType
import telvidex.DeferredDeepLinkHandler

object AdjustDeferredLinkReceiver {

    /**
     * Every uri goes to the deferred link handler as an Adjust deferred link.
     */
    val instance: (Uri) -> Unit = { uri: Uri ->
        DeferredDeepLinkHandler.onDeferredDeepLinkReceived(uri, DeferrerType.ADJUST)
    }
}
