package com.ixnerex.whitelabel.auth.api.config

/** Login texts and enabled login options, chosen by the screen the login was opened from. */
interface LoginContextManager {
    fun getLoginSubtitle(referrer: String?): String
    fun getLoginTitle(referrer: String?): String
    fun isFacebookLoginEnabled(): Boolean
    fun isGoogleLoginEnabled(): Boolean
    fun isOneTapLoginEnabled(): Boolean
}
