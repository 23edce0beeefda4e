/*
 * Declares login operations and current authentication cookies; the auth cookie names default to a
 * fixed two-entry list held in the companion object.
 */
package com.ixnerex.webkit.config

import android.content.Context

interface AuthApi {

    val authenticationCookies: Map<String, String>?

    val authCookieNames: List<String>
        get() = AUTH_COOKIES_NAMES

    fun silentLogin(referrer: String): Boolean

    fun startLoginActivity(context: Context, loginCallback: AuthApi.BasicCallback, referrer: String)

    interface BasicCallback {
        fun onSuccess()

        fun onFailure(throwable: Throwable)
    }

    companion object {
        private val AUTH_COOKIES_NAMES = listOf("dss", "dss2")
    }
}
