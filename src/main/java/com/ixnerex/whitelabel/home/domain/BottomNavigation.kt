/*
 * Serves bottom navigation tabs per country from a default configuration plus per-country entries
 * inherited from AbstractConfiguration, and hands them to the view through the
 * BottomNavigationView.BottomNavigation interface. Every item lookup goes through getItems, which
 * takes the inherited getConfiguration result for the country and then drops items whose
 * activeCountries excludes it, so all indexes refer to that filtered list. validate is where a
 * missing theme is reported, while getTheme throws on it.
 */
package com.ixnerex.whitelabel.home.domain

import app.core2.BaseApplication
import androidx.annotation.Keep

import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.fasterxml.jackson.annotation.JsonProperty


import app.core2.Validatable

import exceptions.ValidationException

@Keep
data class BottomNavigation(
    @JsonProperty("default")
    private val default: BottomNavigationConfiguration
) : AbstractConfiguration<BottomNavigationConfiguration>(default),
    Validatable, BottomNavigationView.BottomNavigation {
    private var theme: com.ixnerex.whitelabel.home.domain.BottomNavigationTheme? = null


    /**
     * The configuration is chosen first and then filtered, so an item listed for a country can
     * still be dropped by its own activeCountries text.
     */
    fun getItems(countryCode: String?): List<com.ixnerex.whitelabel.home.domain.BottomNavigationItem> {
        return getConfiguration(countryCode).items.filter { it.isAvailableForCountry(countryCode) }
    }

    /**
     * Index is into the filtered list; out of range, including negative, gives null instead of
     * throwing.
     */
    fun getNavigationItem(countryCode: String?, index: Int): com.ixnerex.whitelabel.home.domain.BottomNavigationItem? {
        return getItems(countryCode).getOrNull(index)
    }

    /**
     * The id match ignores case, and the first match wins when ids repeat.
     */
    fun getNavigationItem(countryCode: String?, itemId: String): com.ixnerex.whitelabel.home.domain.BottomNavigationItem? {
        return getItems(countryCode).firstOrNull { itemId.equals(it.getID(), true) }
    }

    /**
     * Here the id match is case-sensitive: currentTabId "home" with items "Home" and "feed" gives
     * -1, so the error is tracked and 0 is returned.
     */
    fun getInitialSelectedIndex(countryCode: String?): Int {
        val currentTabId = getConfiguration(countryCode).currentTabId
        val index = getItems(countryCode).indexOfFirst { it.getID() == currentTabId }
        if (index >= 0) {
            return index
        } else {
            BaseApplication.instance.getSettings().exceptionTracker
                .trackException(Exception("BottomNavigation unknown currentTabId=${currentTabId}"))
        }
        return 0
    }

    override fun getTheme(): com.ixnerex.whitelabel.home.domain.BottomNavigationTheme {
        // Throws NullPointerException while theme is null; validate rejects that case.
        return theme!!
    }

    override fun getNavigationItems(countryCode: String?): List<BottomNavigationItemView.NavigationItem> {
        return getItems(countryCode)
    }

    override fun validate() {
        if (theme == null) {
            throw ValidationException("Empty theme")
        }
        default.validate()
        // Each per-country entry is validated too, so any one with an empty items list fails the
        // whole configuration.
        countries.forEach {
            it.value.validate()
        }
    }

    /**
     * Same case-insensitive match as getNavigationItem by id, but returns the position, or -1 when
     * no filtered item matches.
     */
    fun indexOfId(countryCode: String?, itemId: String): Int {
        getItems(countryCode).forEachIndexed { index: Int, item ->
            if (itemId.equals(item.getID(), true)) {
                return index
            }
        }
        return -1
    }
}
