package com.ixnerex.whitelabel.auth.network.response

/**
 * The Facebook profile fields the login sends on: an absent field is an empty string.
 */
class FacebookUser {
    var id: String = ""
    var email: String = ""
}
