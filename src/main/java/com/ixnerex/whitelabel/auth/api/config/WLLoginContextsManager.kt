/*
 * Chooses the login screen's title and subtitle and reports which social login options are on,
 * reading the mutable loginWLConfig and loyaltyActiveCountries fields, which have to be assigned
 * before the getters return configured values. A referrer is URL-decoded and tested against path
 * checks in a fixed order, and the first hit names one content context. Inside that context, texts
 * under a "oneloyalty" condition win only when the current site is in loyaltyActiveCountries.
 * Otherwise the context default is used, and with no matching context the container default is
 * used.
 */
package com.ixnerex.whitelabel.auth.api.config

import android.util.Log
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.ContentContext
import com.ixnerex.whitelabel.auth.model.ContentContextContainer
import com.ixnerex.whitelabel.auth.model.LoginTextsByContext
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern

internal object WLLoginContextsManager : LoginContextManager {

    /**
     * With find(), this matches any referrer that contains "/me/bookings" anywhere.
     */
    private const val MY_TRIPS_PATH_REGEX = "^(.*)/me/bookings(.*)"
    private const val MY_TRIPS_LOCALIZABLE_KEY = "myTrips"
    private const val MY_ACCOUNT_LOCALIZABLE_KEY = "myAccount"
    private const val ONE_LOYALTY_CONDITION = "oneloyalty"
    /**
     * This matches only when "onboarding" directly follows two slashes: "a//onboarding/x" matches,
     * but "a/onboarding" does not.
     */
    private const val ONBOARDING_PATH_REGEX = """^(.*)//onboarding(.*)"""
    private const val ONBOARDING_LOCALIZABLE_KEY = "onboarding"
    /**
     * The pattern has no anchors, so find() hits "favoritos" anywhere, query string included.
     */
    private const val FAVOURITES_PATH_REGEX = """favoritos"""
    private const val FAVOURITES_LOCALIZABLE_KEY = "favorites"
    private const val WALLET_PATH_REGEX = """coupons"""
    private const val WALLET_LOCALIZABLE_KEY = "wallet"

    // by default the login options are enabled
    private const val defaultIsFacebookLoginEnabled = true
    private const val defaultIsGoogleLoginEnabled = true
    private const val defaultIsOneTapLoginEnabled = true

    /**
     * While this is null, titles and subtitles come back as "" and the three login flags fall back
     * to the defaults above.
     */
    var loginWLConfig: LoginWLModel? = null
    /**
     * While this is null, loyalty conditions never apply.
     */
    var loyaltyActiveCountries: List<String>? = null

    private fun isFavContext(referrer: String) = Pattern.compile(FAVOURITES_PATH_REGEX).matcher(referrer).find()

    private fun isOnboardingContext(referrer: String) =
        Pattern.compile(ONBOARDING_PATH_REGEX).matcher(referrer).find()

    private fun isMyTripsContext(referrer: String) = Pattern.compile(MY_TRIPS_PATH_REGEX).matcher(referrer).find()

    /**
     * This is a case-insensitive substring test, unlike the other checks, which are case-sensitive
     * regexes.
     */
    private fun isAccountContext(referrer: String) = referrer.lowercase().contains("myaccount")

    private fun isWalletContext(referrer: String) = Pattern.compile(WALLET_PATH_REGEX).matcher(referrer).find()

    /**
     * A null referrer becomes "" and matches no check, so the result is null. URLDecoder throws
     * IllegalArgumentException on a malformed escape such as "%zz", and that exception reaches the
     * caller.
     */
    private fun obtainContentFromReferrer(referrer: String?, contexts: ContentContextContainer): ContentContext? {
        val decodedReferrer = referrer?.let { URLDecoder.decode(it, "UTF-8") }
        // The first true branch wins, so "/me/bookings?from=myaccount" resolves to myTrips, not
        // myAccount.
        return when {
            isMyTripsContext(decodedReferrer.orEmpty()) -> contexts.contextsContent?.get(MY_TRIPS_LOCALIZABLE_KEY)
            isAccountContext(decodedReferrer.orEmpty()) -> contexts.contextsContent?.get(MY_ACCOUNT_LOCALIZABLE_KEY)
            isOnboardingContext(decodedReferrer.orEmpty()) -> contexts.contextsContent?.get(ONBOARDING_LOCALIZABLE_KEY)
            isFavContext(decodedReferrer.orEmpty()) -> contexts.contextsContent?.get(FAVOURITES_LOCALIZABLE_KEY)
            isWalletContext(decodedReferrer.orEmpty()) -> contexts.contextsContent?.get(WALLET_LOCALIZABLE_KEY)
            else -> null
        }
    }

    override fun getLoginSubtitle(referrer: String?): String {
        val contexts = loginWLConfig?.contexts

        contexts ?: run {
            Log.d("LoginContextsManager", "Error getting contexts: Contexts model not found!")
            return ""
        }

        // The fallback runs from the loyalty texts' subtitle to the matched context's default,
        // then to the container default. A null subtitle inside the loyalty texts also falls
        // through to the context default.
        return obtainContentFromReferrer(referrer = referrer, contexts = contexts)?.let {
            it.conditions?.let(WLLoginContextsManager::getTitleSubtitleMatchingCondition)?.subtitle
                ?: it.defaultContext.subtitle.orEmpty()
        } ?: contexts.defaultContext.subtitle.orEmpty()
    }

    override fun getLoginTitle(referrer: String?): String {
        val contexts = loginWLConfig?.contexts

        contexts ?: run {
            Log.d("LoginContextsManager", "Error getting contexts: Contexts model not found!")
            return ""
        }

        // This follows the same fallback chain as getLoginSubtitle, applied to title.
        return obtainContentFromReferrer(referrer = referrer, contexts = contexts)?.let {
            it.conditions?.let(WLLoginContextsManager::getTitleSubtitleMatchingCondition)?.title
                ?: it.defaultContext.title.orEmpty()
        } ?: contexts.defaultContext.title.orEmpty()
    }

    override fun isFacebookLoginEnabled(): Boolean {
        // A missing or null flag means enabled.
        return loginWLConfig?.facebook ?: defaultIsFacebookLoginEnabled
    }

    override fun isGoogleLoginEnabled(): Boolean {
        return loginWLConfig?.google ?: defaultIsGoogleLoginEnabled
    }

    override fun isOneTapLoginEnabled(): Boolean {
        return loginWLConfig?.googleOneTap ?: defaultIsOneTapLoginEnabled
    }

    /**
     * Only a key equal to "oneloyalty" ignoring case (lowercased with Locale.ROOT) is considered,
     * and other keys are skipped. The first such key returns its texts if loyalty is enabled for
     * the site; otherwise the result is null.
     */
    private fun getTitleSubtitleMatchingCondition(conditions: Map<String, LoginTextsByContext>): LoginTextsByContext? {
        conditions.iterator().forEach { (condition, texts) ->
            if (condition.lowercase(Locale.ROOT) == ONE_LOYALTY_CONDITION && isOneLoyaltyEnabled()) {
                return texts
            }
        }

        return null
    }

    private fun isOneLoyaltyEnabled(): Boolean {
        // This reads the site from the global AuthApi, so AuthApi has to be initialised before a
        // loyalty condition is checked.
        val site = AuthApi.get().appConfig.environment.site
        return loyaltyActiveCountries?.contains(site) ?: false
    }
}
