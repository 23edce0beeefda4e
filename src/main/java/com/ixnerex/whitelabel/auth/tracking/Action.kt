package com.ixnerex.whitelabel.auth.tracking

/**
 * Mobile interaction action; alias is the value sent to tracking.
 */
enum class Action(val alias: String) {
    SHOW("show"),
    DISMISS("dismiss"),
    CLICK("click"),
    RESPONSE("response")
}
