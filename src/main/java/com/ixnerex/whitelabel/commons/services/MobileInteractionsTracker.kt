/*
 * Declares how app interactions are tracked, as an Action with a category and optional string
 * data, and maps text aliases back to actions.
 */
package com.ixnerex.whitelabel.commons.services

import app.core2.BaseApplication

interface MobileInteractionsTracker {
    fun track(action: Action, category: String, data: Map<String, String>? = null)
    /**
     * The data is supplied by a suspend lambda, so callers can build it lazily or asynchronously
     * instead of passing a ready map.
     */
    fun track(action: Action, category: String, buildEventData: suspend () -> Map<String, String>)

    /**
     * alias is the text form of each action. Some aliases are camelCase and others snake_case, so
     * lookups must use the exact alias.
     */
    enum class Action(val alias: String) {
        ONLINE("online"),
        OFFLINE("offline"),
        CLICK("click"),
        DISMISS("dismiss"),
        SHOW("show"),
        QUEUED("queued"),
        EXPIRED("expired"),
        OPEN("open"),
        RESPONSE("response"),
        AUTO_DISMISS("autoDismiss"),
        SCREENSHOT("screenshot"),
        PLAY("play"),
        STOP("stop"),
        FINISHED("finished"),
        DISMISS_SCREEN("dismiss_screen"),
        SHOW_SCREEN("show_screen"),

        FAVORITE("favorite"),

        INIT("init"),
        AUTO_OPEN("auto_open"),
        REFRESH("refresh"),
        AB("ab"),
        DEFAULT("default"),
        REQUEST("request"),
        DOWNLOAD("download"),
        DELETE("delete"),
        CLOSE("close"),
        SKIP("skip"),
        STORE("store");

        companion object {
            /**
             * Matches aliases without regard to case: "AUTODISMISS" finds AUTO_DISMISS, but
             * "auto_dismiss" finds nothing. An unknown alias returns null, and the exception
             * tracker records it only when trackException is true.
             */
            fun fromAlias(alias: String, trackException: Boolean = true) =
                values().find { it.alias.equals(other = alias, ignoreCase = true) }
                    ?: if (trackException) {
                        BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Unknown Action for alias: \"$alias\""))
                        null
                    } else {
                        null
                    }
        }

    }
}
