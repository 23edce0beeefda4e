/*
 * Outcome of a social login response; alias is the tracking value.
 */
package com.ixnerex.whitelabel.auth.tracking

enum class LoginResponseStatus(val alias: String) {
    SUCCESS("success"),
    ERROR("error")
}
