/*
 * Supplies brand resource ids to the shared BrandConfigExtras contract: the notification icon and
 * sound, the country selector logo, and on-boarding animations.
 */
package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.BrandConfigExtras

class AppBrandConfigExtras : BrandConfigExtras {
    override fun getNotificationIcon(): Int? = R.drawable.ic_notification_small_icon

    override fun getNotificationSound(): Int? = R.raw.default_notification

    override fun getCountrySelectorLogo(): Int? = R.drawable.ic_country_selector_logo

    /**
     * Callers look up animations by key, and this brand supplies only one.
     */
    override fun getOnBoardingLotties(): Map<String, Int?> {
        return mapOf("on_boarding_lottie_notification" to R.raw.on_boarding_lottie_notification)
    }
}
