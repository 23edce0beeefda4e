/*
 * Provides one Comparator whose behavior is picked by kind. Each kind casts both arguments to a
 * specific type and orders them by one of its values. Kotlin compareValues places null before any
 * value. Most kinds sort ascending, 11 and 15 sort descending, and kind 6 never returns a result.
 */
package app.ordering

import android.view.View

import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingItem
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.widget.model.Widget

import d20.UserInputFlag

import d4.ViewHelper

import j20.Node
import j20.NodeComparison

import java.lang.reflect.Method

import m3.WeightedItem


import q40.SortKey

import qx.ScoredItem

import x.EnumUtils

class ItemComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Ascending by index, computed as the difference of the two indices.
        0 -> {
            (a as IndexedItem).index - (b as IndexedItem).index
        }

        1 -> {
            compareValues((a as Method).name, (b as Method).name)
        }

        2 -> {
            compareValues(
                (a as UserInputFlag).name,
                (b as UserInputFlag).name
            )
        }

        3 -> {
            NodeComparison.compareOrNull(a as Node, b as Node) ?: 0
        }

        // Ascending by the first element of each array.
        4 -> {
            (a as IntArray)[0] - (b as IntArray)[0]
        }

        5 -> {
            compareValues((a as Widget).priority, (b as Widget).priority)
        }

        // Always throws: a null first argument gives the exception EnumUtils builds for b, and
        // anything else gives a ClassCastException.
        6 -> {
            if (a == null) {
                throw EnumUtils.exceptionFor(b)
            }
            throw ClassCastException()
        }

        7 -> {
            compareValues((a as TripModeCity).date_2, (b as TripModeCity).date_2)
        }

        // Ascending by weight, computed as a difference.
        8 -> {
            (a as WeightedItem).weight - (b as WeightedItem).weight
        }

        9 -> {
            compareValues((a as BadgeModel).priority, (b as BadgeModel).priority)
        }

        10 -> {
            // Natural order
            (a as Comparable<*>).let {
                @Suppress("UNCHECKED_CAST")
                it as Comparable<Any>
            }.compareTo(b as Comparable<*>)
        }

        11 -> {
            // Views with the higher Z come first
            val first = ViewHelper.getZ(a as View)
            val second = ViewHelper.getZ(b as View)
            // A Z of 3 against 1 returns -1, which places the first view earlier.
            if (first > second) -1 else if (first < second) 1 else 0
        }

        12 -> {
            compareValues((a as SortKey).value, (b as SortKey).value)
        }

        13 -> {
            compareValues((a as BadgeModel).priority, (b as BadgeModel).priority)
        }

        14 -> {
            compareValues((a as BadgeModel).priority, (b as BadgeModel).priority)
        }

        15 -> {
            // Higher score first
            val first = a as ScoredItem
            val second = b as ScoredItem
            // Scores 5 and 2 return -1, so the higher score sorts first, and equal scores return
            // 0.
            if (first.score() <= second.score()) {
                if (first.score() < second.score()) 1 else 0
            } else -1
        }

        16 -> {
            compareValues((a as Campaign).priority, (b as Campaign).priority)
        }

        17 -> { // sections
            // XS2_SOFIA sorts first, reels second and any other id last; two other ids compare as
            // equal.
            val indexOfA = when ((a as DespegarSection).id) {
                "XS2_SOFIA" -> 1
                "reels" -> 2
                else -> Integer.MAX_VALUE
            }

            val indexOfB = when ((b as DespegarSection).id) {
                "XS2_SOFIA" -> 1
                "reels" -> 2
                else -> Integer.MAX_VALUE
            }
            compareValues(indexOfA, indexOfB)
        }

        else -> {
            // Ids follow the order of this list, so tm_car (1) comes before tm_hotel (2). An id
            // not in the list gets Integer.MAX_VALUE and sorts after every listed one.
            val order = listOf("tm_activities", "tm_car", "tm_hotel", "tm_transfer", "tm_simcard")
            val indexA = order.indexOf((a as XSellingItem).id).takeIf { it >= 0 }
                ?: Integer.MAX_VALUE

            val indexB = order.indexOf((b as XSellingItem).id).takeIf { it >= 0 }
                ?: Integer.MAX_VALUE
            compareValues(indexA, indexB)
        }
    }

}
