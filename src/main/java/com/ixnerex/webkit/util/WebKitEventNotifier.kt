/*
 * Sends two WebKit notifications: a login token change pushes the current authentication cookies
 * to the configured domains, and a refresh request goes out as an in-process local broadcast.
 */
package com.ixnerex.webkit.util

import android.content.Context
import android.content.Intent
import com.ixnerex.webkit.AuthenticationService
import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.config.WebKit
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object WebKitEventNotifier {

    /**
     * Updates the authentication cookies for the configured cookie domains.
     */
    fun notifyLoginTokenChanged() {
        CookieService.updateCookies(
            AuthenticationService.authenticationCookies(),
            WebKit.appInfo.cookiesDomains,
        )
    }

    /**
     * Broadcasts a refresh-required event.
     */
    fun notifyRefreshRequired(context: Context) {
        // Only receivers registered with LocalBroadcastManager for exactly this action string
        // receive it.
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.ixnerex.webkit.action.REFRESH_REQUIRED"))
    }
}
