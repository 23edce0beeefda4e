/*
 * Lists the interceptor kinds a webview config can name, each tied to an alias used in both
 * directions of JSON mapping. The alias getter is written out as the value, and fromAlias reads it
 * back ignoring case, returning null for unknown aliases.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

@Keep
enum class WebViewInterceptor(@get:JsonValue val alias: String) {

    LOGIN("login"),
    TELEPHONE("telephone"),
    HANDLER_WITH_INTERNAL("handlerWithInternal"),
    TRIVIA("trivia"),
    HANDLER("handler"),
    MY_TRIPS("myTrips"),
    LOYALTY("loyalty"),
    WHATS_APP("whatsApp"),
    EXTERNAL("external"),
    REELS("reels"),
    /**
     * The alias is "home", which differs from the constant name, so configs must use "home".
     */
    NEW_HOME("home"),
    FLIGHT_STATUS("flightStatus"),
    BOARDING_PASS("boardingPass"),
    NOTIFICATION_PERMISSION("notificationPermission");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): WebViewInterceptor? {
            return values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
        }
    }
}
