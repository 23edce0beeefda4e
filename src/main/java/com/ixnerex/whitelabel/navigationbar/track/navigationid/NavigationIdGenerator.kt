package com.ixnerex.whitelabel.navigationbar.track.navigationid

/**
 * Generates navigation identifiers.
 */
interface NavigationIdGenerator {
    /**
     * Generates a new navigation id.
     *
     * @return The navigation id as a string.
     */
    fun generate(): String
}
