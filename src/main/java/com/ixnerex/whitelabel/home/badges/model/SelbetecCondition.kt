/*
 * Matches when the user-type check picked by the status name equals the boolean parsed from the
 * status value.
 */
package com.ixnerex.whitelabel.home.badges.model

import app.selbetec.usertypes.SelbetecUserTypeChecks

data class SelbetecCondition(val status: BadgeSelbetecStatus) : BadgeCondition {

    override fun match(): Boolean {
        // Only "true", in any letter case, parses as true; any other text counts as false.
        val value = status.value.toBoolean()

        // An unknown name never matches, which hides the badge.
        return when (status.name) {
            IN_TRIP -> SelbetecUserTypeChecks.matchesUserTypeGroup2() == value
            PRE_TRIP -> SelbetecUserTypeChecks.matchesUserTypeGroup5() == value
            POST_PURCHASE -> SelbetecUserTypeChecks.matchesUserTypeGroup4() == value
            BUYER -> SelbetecUserTypeChecks.matchesUserTypeGroup1() == value
            else -> false
        }
    }

    companion object {
        private const val IN_TRIP = "IN_TRIP"
        private const val PRE_TRIP = "PRE_TRIP"
        private const val POST_PURCHASE = "POST_PURCHASE"
        private const val BUYER = "BUYER"
    }
}
