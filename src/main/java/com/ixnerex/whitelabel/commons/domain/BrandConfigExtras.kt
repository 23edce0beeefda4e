package com.ixnerex.whitelabel.commons.domain

/** Brand resources beyond the base brand config: notification art, country selector logo, onboarding animations. */
interface BrandConfigExtras {
    fun getNotificationIcon(): Int?

    fun getNotificationSound(): Int?

    fun getCountrySelectorLogo(): Int?

    /** Raw animation resources by their name in the onboarding content. */
    fun getOnBoardingLotties(): Map<String, Int?>
}
