package app.analytics

import app.core2.BaseApplication

import com.ixnerex.whitelabel.auth.api.config.BrandConfig
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.gm.despegar.R

internal class AuthBrandConfig(private val brandName: String, private val privacyPolicy: StringByCountryConfiguration?) : BrandConfig {
    override fun getBrandName(): String {
        return brandName
    }

    override fun getPrivacyPolicyUrl(): String {
        val policy = privacyPolicy
        if (policy != null) {
            // The current site's country selects the URL.
            return policy.getItem(BaseApplication.instance.getSettings().siteConfig.countryCode)
        }
        // A missing policy is reported, and an empty string is returned instead of throwing.
        BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unexpected null privacyPolicyUrl"))
        return ""
    }

    override fun getButtonSignUpTextColorId(): Int = R.color.primary_500

    override fun getBrandLogoResId(): Int = R.drawable.ic_auth_logo

    override fun getAthThemeResId(): Int = R.style.Theme_DespegarWhitelabel_NoActionBar
}
