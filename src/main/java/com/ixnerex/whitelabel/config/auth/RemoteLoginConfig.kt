package com.ixnerex.whitelabel.config.auth

import androidx.annotation.Keep

/** The login settings of the remote config entry AND_LOGINWL_CONFIG; each field may be absent. */
@Keep
data class RemoteLoginConfig(
    val companyId: String? = null,
    val loginCompanyId: String? = null,
    val domain: String? = null,
)
