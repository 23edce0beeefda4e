/*
 * Shared contract for badge conditions: match reports whether one currently holds.
 */
package com.ixnerex.whitelabel.home.badges.model

interface BadgeCondition {
    fun match(): Boolean
}
