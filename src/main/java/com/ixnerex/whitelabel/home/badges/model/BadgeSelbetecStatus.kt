/*
 * A name and string value pair that a SelbetecCondition checks against.
 */
package com.ixnerex.whitelabel.home.badges.model

data class BadgeSelbetecStatus(
    val name: String,
    val value: String
)
