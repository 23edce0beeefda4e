/*
 * Sends a named analytics event with an optional Bundle of parameters.
 */
package com.ixnerex.webkit.config

import android.os.Bundle

interface FirebaseAnalytics {
    fun sendEvent(name: String, params: Bundle?)
}
