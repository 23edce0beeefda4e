package com.ixnerex.whitelabel.auth.api.config

/**
 * The app's identity and locale as the auth service reads them (headers and request fields).
 */
interface Environment {
    val facebookId: String?
    val appVersion: String?
    val site: String?
    val language: String
    val userAgent: String?
    val uow: String
    val clientInfo: String
    val upaId: String
    val companyId: String
    val loginCompanyId: String
    val domain: String
    val channel: String
    val extraHeaders: Map<String, String>
}
