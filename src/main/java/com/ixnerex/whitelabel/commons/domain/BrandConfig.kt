package com.ixnerex.whitelabel.commons.domain

/**
 * The brand's Adjust link settings used to build share links.
 */
interface BrandConfig {
    val adjustTracker: String
    val adjustHost: String
}
