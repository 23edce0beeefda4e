/*
 * Describes one bottom navigation tab as read from JSON through the property-based constructor,
 * and serves its fields to the view through BottomNavigationItemView.NavigationItem.
 * isAvailableForCountry is the filter BottomNavigation applies to every item list, so it decides
 * which tabs a country sees.
 */
package com.ixnerex.whitelabel.home.domain

import app.core2.BaseApplication
import androidx.annotation.Keep

import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty


/**
 * The JSON key imageURL maps to iconURL; selectedImageURL and activeCountries may be null.
 */
@Keep
data class BottomNavigationItem @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("id") private val id: String,
    @JsonProperty("title") private val title: String,
    @JsonProperty("url") private val url: String,
    @JsonProperty("imageURL") private val iconURL: String,
    @JsonProperty("selectedImageURL") private val selectedIconURL: String?,
    @JsonProperty("activeCountries") private val activeCountries: String?,
    @JsonProperty("badgeEnabled") private val badgeEnabled: Boolean = false,
    @JsonProperty("alwaysReload") private val alwaysReload: Boolean = false) : BottomNavigationItemView.NavigationItem {

    override fun getID() = id

    override fun getTitle() = title

    override fun getURL() = url

    override fun getIconURL() = iconURL

    override fun getSelectedIconURL() = selectedIconURL

    override fun isBadgeEnabled(): Boolean {
        return badgeEnabled
    }

    override fun isAlwaysReload(): Boolean {
        return alwaysReload
    }

    /**
     * Matching is a substring test on the raw text, e.g. code "BR" passes for activeCountries
     * "us,br".
     */
    fun isAvailableForCountry(countryCode: String?): Boolean {
        if (countryCode != null) {
            // No activeCountries text means the tab is shown in every country.
            activeCountries?.let {
                // Case-insensitive match of the country code within the active countries text
                return it.contains(countryCode, true)
            } ?: return true
        } else {
            // A null code is reported but still lets the item through, so no tab is hidden in that
            // case.
            BaseApplication.instance.getSettings().exceptionTracker
                .trackException(Exception("Found countryCode null for BottomNavigationItem"))
            return true
        }
    }
}
