/*
 * Holds a session user's optional name, email and picture text.
 */
package com.ixnerex.whitelabel.account.model.session

import androidx.annotation.Keep

@Keep
data class AccountUserSessionDto(
    val name: String?,
    val email: String?,
    val picture: String?
)
