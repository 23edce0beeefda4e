package com.ixnerex.whitelabel.navigationbar.track.navigationid

import java.util.UUID

/**
 * Implementation of [NavigationIdGenerator] that generates random [UUID] values.
 */
internal class NavigationIdGeneratorImpl : NavigationIdGenerator {

    /**
     * Generates a random navigation id using a UUID.
     *
     * @return The generated navigation id.
     */
    override fun generate(): String {
        // Random UUID as its 36-character hyphenated text, in groups of 8-4-4-4-12 hex digits.
        return UUID.randomUUID().toString()
    }
}
