/*
 * Serves login settings from a remote config object fetched once, falling back to a fixed default
 * for each value when the object or that field is missing.
 */
package com.ixnerex.whitelabel.config.auth

import app.support3.TypedRemoteConfig

class AuthLoginConfig {

    /**
     * Fetched when the class is built, and null makes every getter return its default.
     */
    private val remoteLoginConfig: RemoteLoginConfig? =
        TypedRemoteConfig.getObject(RemoteLoginConfig::class.java, AND_LOGINWL_CONFIG, false)

    val companyId: String
        get() = remoteLoginConfig?.companyId
            ?: "1"

    val loginCompanyId: String
        get() = remoteLoginConfig?.loginCompanyId
            ?: "travelshop"

    val domain: String
        get() = remoteLoginConfig?.domain
            ?: "www.travel-shop.example"

    companion object {
        private const val AND_LOGINWL_CONFIG = "AND_LOGINWL_CONFIG"
    }
}
