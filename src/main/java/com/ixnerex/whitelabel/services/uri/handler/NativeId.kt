/*
 * Enumerates the native screen identifiers a URI handler can name, each with the alias that
 * Jackson writes as its JSON value through the annotated getter.
 */
package com.ixnerex.whitelabel.services.uri.handler

import app.config2.WebKitExceptionTracker
import com.fasterxml.jackson.annotation.JsonValue

enum class NativeId constructor(@get:JsonValue val alias: String) {

    NOTIFICATIONS("notifications"),
    CUSTOM_NATIVE("customNative"),
    TRAVEL_KIT("travelKit"),
    TRIVIA("trivia"),
    ENROLLMENT ("enrollment"),
    PERMISSION("permission"),
    LOGIN("login"),
    CONFIRM_ACCOUNT("confirmAccount"),
    RECOVER_ACCOUNT("recoverAccount"),
    APP_RATING("appRating"),
    REELS("reels"),

    HOME_PRODUCT("homeProduct"),
    NATIVE_HOME("nativeHome");

    companion object {
        @JvmStatic
        fun fromAlias(alias: String): NativeId? {
            // Returns the first entry whose alias equals the input ignoring case, so "NATIVEHOME"
            // finds NATIVE_HOME; no match logs a warning and yields null.
            val nativeId = values().firstOrNull { nativeTab -> nativeTab.alias.equals(alias,true) }
            if (nativeId == null) {
                WebKitExceptionTracker.logWarningException("Unknown nativeId for UriHandler nativeId: $alias")
            }
            return nativeId
        }
    }
}
