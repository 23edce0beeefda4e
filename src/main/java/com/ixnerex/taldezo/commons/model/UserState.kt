/*
 * Pairs login status with a first-app-open flag for the user.
 */
package com.ixnerex.taldezo.commons.model

import androidx.annotation.Keep

@Keep
data class UserState(val userIsLogged: Boolean, val isFirstOpenApp: Boolean)
