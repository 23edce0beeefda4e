/*
 * Analytics sink that accepts any event name and bundle and sends nothing.
 */
package com.ixnerex.webkit.config.dummy

import android.os.Bundle
import com.ixnerex.webkit.config.FirebaseAnalytics

object DummyFirebaseAnalytics : FirebaseAnalytics {
    override fun sendEvent(name: String, params: Bundle?) {
        //no op
    }
}
