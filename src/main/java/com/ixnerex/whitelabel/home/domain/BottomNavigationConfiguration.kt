/*
 * Holds one configuration's tab list and the id of the tab to select first; validate only requires
 * the list to be non-empty.
 */
package com.ixnerex.whitelabel.home.domain

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

import app.core2.Validatable

import exceptions.ValidationException

@Keep
data class BottomNavigationConfiguration(
    @JsonProperty("currentTabId")
    val currentTabId: String
) : Validatable {

    /**
     * Not a constructor parameter, so it is left out of the data class equals, hashCode and copy.
     */
    @JsonProperty("items")
    val items = listOf<com.ixnerex.whitelabel.home.domain.BottomNavigationItem>()

    override fun validate() {
        if (items.isEmpty()) {
            throw ValidationException("Empty items")
        }
    }
}
