package com.ixnerex.whitelabel.home.badges.model

import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.SelbetecUsersTypes

data class SelbetecCondition(val status: BadgeSelbetecStatus) : BadgeCondition {

    override fun match(): Boolean {
        // Only "true", in any letter case, gives true. Any other text, such as "yes", expects the
        // check to be false.
        val value = status.value.toBoolean()

        // An unknown name never matches, which hides the badge.
        return when (status.name) {
            IN_TRIP -> SelbetecUsersTypes.isUserInTrip() == value
            PRE_TRIP -> SelbetecUsersTypes.isUserPreTrip() == value
            POST_PURCHASE -> SelbetecUsersTypes.isUserPostPurchase() == value
            BUYER -> SelbetecUsersTypes.isUserBuyer() == value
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
