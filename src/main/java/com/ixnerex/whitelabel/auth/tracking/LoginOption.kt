package com.ixnerex.whitelabel.auth.tracking

/**
 * The way the user chose to log in; alias is the value sent to tracking.
 */
enum class LoginOption(val alias: String) {
    DESPEGAR("despegar"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    GOOGLE_ONE_TAP("google-one-tap")
}
