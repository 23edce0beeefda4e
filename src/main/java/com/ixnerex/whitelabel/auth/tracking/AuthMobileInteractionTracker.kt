/*
 * Sends login-flow analytics events to the mobile interaction tracker held in AuthApi's app
 * config. Each public method maps a login step to an action and a fixed category string and builds
 * an optional map of string details. All of them funnel through the private track call, so
 * failures are handled in one place.
 */
package com.ixnerex.whitelabel.auth.tracking

import com.ixnerex.whitelabel.auth.api.AuthApi
import org.slf4j.LoggerFactory

object AuthMobileInteractionTracker {
    private const val LOGIN_SCREEN = "login-screen"
    private const val LOGIN_SELECTION = "login-selection"
    private const val LOGIN_WAPI_DESPEGAR = "login-wapi-despegar"
    private const val LOGIN_SOCIAL_NETWORK = "login-social-network"
    private const val LOGIN_WAPI_SOCIAL = "login-wapi-social"

    private val LOGGER = LoggerFactory.getLogger("AuthMobileInteractionTracker")

    /**
     * With a null referrer the show event is sent with no data map at all, rather than a map
     * holding a null value.
     */
    fun trackLoginScreenShow(referrer: String?) = referrer?.let { track(Action.SHOW, LOGIN_SCREEN, mutableMapOf("referrer" to it)) } ?: track(Action.SHOW, LOGIN_SCREEN)
    fun trackLoginScreenDismiss() = track(Action.DISMISS, LOGIN_SCREEN)
    fun trackLoginSelectionButtonClick(option: LoginOption) = track(Action.CLICK, LOGIN_SELECTION, mutableMapOf("option" to option.alias))
    fun trackLoginSocialNetworkResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        val data = mutableMapOf("option" to option.alias, "status" to status.alias)
        // The description is added only when it is non-null, so this map ends up with two or three
        // entries; the despegar variant below ends up with one or two.
        description?.let { data.put("description", it) }
        track(Action.RESPONSE, LOGIN_SOCIAL_NETWORK, data)
    }

    fun trackLoginWapiDespegarResponse(status: LoginResponseStatus, description: String? = null) {
        val data = mutableMapOf("status" to status.alias)
        description?.let { data.put("description", it) }
        track(Action.RESPONSE, LOGIN_WAPI_DESPEGAR, data)
    }

    fun trackLoginWapiSocialResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        val data = mutableMapOf("option" to option.alias, "status" to status.alias)
        description?.let { data.put("description", it) }
        track(Action.RESPONSE, LOGIN_WAPI_SOCIAL, data)
    }

    private fun track(action: Action, category: String, data: Map<String, String>? = null) {
        try {
            // A missing mobileInteractionTracker makes the call a no-op. Any Exception, whether
            // from AuthApi.get() or from the tracker itself, is caught and recorded as a
            // NewRelicNotifier breadcrumb with its stack trace, so a tracking Exception does not
            // reach the caller.
            AuthApi.get().appConfig.mobileInteractionTracker?.track(action.alias, category, data)
        } catch (exception: Exception) {
            NewRelicNotifier.get().trackBreadcrumb(LOGGER, "Something went wrong trying to track to MI", exception.stackTrace)
        }
    }
}
