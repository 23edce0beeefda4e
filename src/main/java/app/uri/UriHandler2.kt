package app.uri

import android.net.Uri
import telvidex.TelviDexHandler

object UriHandler2 {

    /**
     * Every uri goes to the deferred link handler with the fixed value 2.
     */
    val instance: (Uri) -> Unit = { uri: Uri ->
        TelviDexHandler.onTelviDexReceived(uri, 2)
    }
}
