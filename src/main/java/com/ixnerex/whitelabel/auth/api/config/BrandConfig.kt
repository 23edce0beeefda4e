/*
 * Brand name, privacy-policy link and resource ids carried by AppConfig.
 */
package com.ixnerex.whitelabel.auth.api.config

interface BrandConfig {
    val brandName: String
    val privacyPolicyUrl: String
    val brandLogoResId: Int
    val athThemeResId: Int
    val buttonSignUpTextColorId: Int
}
