package com.ixnerex.whitelabel.navigationbar.track.navigationid

/**
 * Factory responsible for creating [NavigationIdGenerator] instances.
 */
internal object NavigationIdGeneratorFactory {

    /**
     * Creates a new navigation id generator instance.
     *
     * @return A [NavigationIdGenerator] implementation.
     */
    fun create(): NavigationIdGenerator {
        // Each call returns a new generator; no instance is cached or shared.
        return NavigationIdGeneratorImpl()
    }
}
