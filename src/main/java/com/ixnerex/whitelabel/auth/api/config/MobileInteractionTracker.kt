package com.ixnerex.whitelabel.auth.api.config

/**
 * Where the auth screens send their mobile interaction events (action alias, category, data).
 */
interface MobileInteractionTracker {
    fun track(action: String, category: String, map: Map<String, Any>?)
}
