/*
 * Pairs an optional country code with an optional last-call time.
 */
package com.ixnerex.whitelabel.account.storage

import androidx.annotation.Keep

@Keep
data class AccountStorageData(
        val countryCode: String?,
        val lastTimeCalledLong : Long?
)
