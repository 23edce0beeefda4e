/*
 * Describes one remote-configured badge and evaluates its display rules. Every condition must
 * match, and a stored tap date holds the badge back until frequency days have passed.
 */
package com.ixnerex.whitelabel.home.badges.model

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.home.badges.storage.BadgeStorage
import java.net.URI
import java.util.Calendar
import java.util.Date

data class BadgeConfig(
    val id: String,
    val viewId: String,
    val conditions: List<BadgeCondition>,
    val frequency: Int,
    val priority: Int,
    val switchURL: URI?
) : RemoteConfigObject {

    fun matchAllConditions(): Boolean =
            conditions.all { it.match() }

    fun matchesFrequency(): Boolean {
        // With no stored tap date, the badge may show. Otherwise it is due strictly after the tap
        // time plus frequency days. For example, a badge tapped on day 10 with a frequency of 7 is
        // due after the same time on day 17.
        val monthsAgo = BadgeStorage.getTappedDate(id) ?: return true

        val today = Date()
        val monthsAgoCalendar = Calendar.getInstance().apply {
            time = monthsAgo
            add(Calendar.DAY_OF_YEAR, frequency)
        }

        return today.after(monthsAgoCalendar.time)
    }

    fun wasPreviouslyTapped(): Boolean =
            BadgeStorage.tappedBadges.contains(id)

    override fun validate() { }
}
