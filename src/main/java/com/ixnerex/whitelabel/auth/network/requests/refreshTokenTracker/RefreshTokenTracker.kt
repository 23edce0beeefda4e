/*
 * Sends "SilentLogin" breadcrumbs through NewRelicNotifier, tracing one silent token refresh. Each
 * breadcrumb carries the shared trackInfo map plus a message for that step. Most methods copy
 * trackInfo into a fresh map, so their message stays local. addSocialId, trackRequestInformation,
 * trackException, trackNewSessionSaved and trackResponseError write into trackInfo itself, so what
 * they add persists into every later breadcrumb from the same instance. The order of calls
 * therefore decides what each breadcrumb contains.
 */
package com.ixnerex.whitelabel.auth.network.requests.refreshTokenTracker

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier
import java.util.Date
import java.util.HashMap

/**
 * referrer and pageViewId seed trackInfo. forced appears only in trackInitFlow's text and as
 * isForced in trackRequestInformation.
 */
class RefreshTokenTracker(
    private val referrer: String,
    private val pageViewId: String,
    private val forced: Boolean
) {

    /**
     * This map is mutated across calls. The seed entries stay unless a method overwrites them.
     */
    private val trackInfo: MutableMap<String, Any> =
        mutableMapOf(
            REFERRER_KEY to referrer,
            PAGE_VIEW_ID_KEY to pageViewId
        )

    fun addSocialId(socialId: String) {
        trackInfo[SOCIAL_ID_KEY] = socialId
        // xUOW is added only when environment.uow is non-null at the moment of this call.
        AuthApi.get().appConfig.environment.uow?.let { trackInfo[KEY_X_UOW] = it }
    }

    fun trackElapsedTimeCheckPint(accessTokenCreationDate: Date, now: Date) {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] =
            "Access token expired. Creation date is $accessTokenCreationDate and now is  $now"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    fun trackElapsedTimeLowerThanTTL(ttl: Int) {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] =
            "Avoid perform silent login because elapsed time is lower than ttl ($ttl). Returning current userSession"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    /**
     * The handled exception is logged first, then the breadcrumb is sent from trackInfo itself.
     * Because the message is stored in trackInfo, a later trackResponseError called without a
     * message reuses this text.
     */
    fun trackException(exception: Exception) {
        NewRelicNotifier.get().logHandledException(exception)
        trackInfo[INFO_TYPE] = "Exception"
        trackInfo[MESSAGE_KEY] = "${exception.message}::: We will keep the user logged in!"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, trackInfo)
    }

    fun trackFinishFlowElapsedTime() {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] =
            "Avoid perform silent login because elapsed time is lower than access token life. Returning current userSession"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    fun trackInitFlow() {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] =
            "Calling silentLogin. Caller is $referrer, force=$forced"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    fun trackKeepLoggedIn() {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] =
            "We will return user old session"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    fun trackNewSessionSaved() {
        val params = mutableMapOf<String, Any>()
        // The copy is taken before the two writes below, so this breadcrumb lacks InfoType
        // "Response" and StatusCode "200". Only later breadcrumbs carry them.
        params.putAll(trackInfo)
        trackInfo[INFO_TYPE] = "Response"
        trackInfo[STATUS_CODE_KEY] = "200"
        params[MESSAGE_KEY] =
            "Returning refreshed user session"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    /**
     * The creation date and userId persist in trackInfo, and userId overwrites any socialId from
     * addSocialId. isForced, the message and InfoType "Request" go only on this breadcrumb.
     */
    fun trackRequestInformation(accessTokenCreationDate: String, userId: String) {
        val params = HashMap<String, Any>()
        trackInfo[KEY_CREATION_DATE] = accessTokenCreationDate
        trackInfo[SOCIAL_ID_KEY] = userId
        params.putAll(trackInfo)
        params[FORCED_KEY] = forced
        params[MESSAGE_KEY] = REQUEST_INFO_KEY
        params[INFO_TYPE] = INFO_TYPE_REQUEST
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    /**
     * This writes into trackInfo and sends it directly. With a null message, any earlier
     * MESSAGE_KEY value, for example from trackException, stays in place.
     */
    fun trackResponseError(responseCode: String, responseBody: String, message: String? = null) {
        trackInfo[INFO_TYPE] = "Response"
        trackInfo[STATUS_CODE_KEY] = responseCode
        trackInfo[ERROR_BODY_KEY] = responseBody
        message?.let {
            trackInfo[MESSAGE_KEY] = message
        }
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, trackInfo)
    }

    fun trackTTLCheckPoint(ttl: Int) {
        val params = mutableMapOf<String, Any>()
        params.putAll(trackInfo)
        params[MESSAGE_KEY] = "Ttl is expired because time expired. TTL Data $ttl"
        NewRelicNotifier.get().trackBreadcrumb(BREADCRUMB_NAME, params)
    }

    /**
     * These values are the breadcrumb name and the attribute keys as they appear on each
     * breadcrumb.
     */
    private companion object {
        @Deprecated("")
        private const val BREADCRUMB_NAME = "SilentLogin"

        @Deprecated("")
        private const val REFERRER_KEY = "Referrer"

        @Deprecated("")
        private const val FORCED_KEY = "isForced"

        @Deprecated("")
        private const val PAGE_VIEW_ID_KEY = "PageViewId"

        @Deprecated("")
        private const val KEY_CREATION_DATE = "AccessTokenCreationDate"

        @Deprecated("")
        private const val SOCIAL_ID_KEY = "socialId"

        @Deprecated("")
        private const val MESSAGE_KEY = "message"

        @Deprecated("")
        private const val INFO_TYPE = "InfoType"

        @Deprecated("")
        private const val INFO_TYPE_REQUEST = "Request"

        @Deprecated("")
        private const val STATUS_CODE_KEY = "StatusCode"

        @Deprecated("")
        private const val ERROR_BODY_KEY = "ErrorBody"

        @Deprecated("")
        private const val REQUEST_INFO_KEY = "RequestInformation"

        @Deprecated("")
        private const val KEY_X_UOW = "xUOW"
    }

}
