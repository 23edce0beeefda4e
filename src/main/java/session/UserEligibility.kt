package session

import app.core2.LocaleSettings

import app.support3.TypedRemoteConfig

import app.core2.BaseApplication

import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * Implements eligibility rules.
 * Country is resolved from the locale settings and matched in upper case.
 */
object UserEligibility : EligibilityRules {

    fun currentConfig(): LocaleSettings =
        BaseApplication.instance.settings.siteConfig

    /**
     * AuthApi is checked for initialization first, so get() is never reached before it.
     */
    fun isLoggedIn(): Boolean =
        AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn

    /**
     * Returns false if the country code or the enabled list is missing.
     */
    fun isCountryAllowed(): Boolean {
        val code = currentConfig().countryCode ?: return false
        val enabledCountries = TypedRemoteConfig.getLoyaltyEnabledCountries(true) ?: return false
        return enabledCountries.contains(code.uppercase())
    }
}
