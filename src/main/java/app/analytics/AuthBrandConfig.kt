/*
 * Supplies the auth module's brand settings: a fixed name, a privacy policy looked up by country,
 * and fixed color, logo and theme resources. The policy text is resolved from the site country
 * code each time the property is read.
 */
package app.analytics

import app.core2.BaseApplication

import com.ixnerex.whitelabel.auth.api.config.BrandConfig
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.gm.despegar.R

internal class AuthBrandConfig(override val brandName: String, private val privacyPolicy: StringByCountryConfiguration?) : BrandConfig {

    override val privacyPolicyUrl: String get() {
        val policy = privacyPolicy
        if (policy != null) {
            // The country code is read from the current settings on every access, so a later
            // change of site picks a different entry.
            return policy.getItem(BaseApplication.instance.getSettings().siteConfig.countryCode)
        }
        // A missing policy configuration is reported as a handled exception, and the caller gets
        // an empty string.
        BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unexpected null privacyPolicyUrl"))
        return ""
    }

    override val buttonSignUpTextColorId: Int get() = R.color.primary_500

    override val brandLogoResId: Int get() = R.drawable.ic_auth_logo

    override val athThemeResId: Int get() = R.style.Theme_DespegarWhitelabel_NoActionBar
}
