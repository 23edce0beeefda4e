/*
 * Country entry for a selector list, read from JSON through Jackson property names. It is shown as
 * a ListItem, and validate() rejects entries with blank or malformed fields.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import android.util.Patterns

import androidx.annotation.Keep

import adapter.ListItem

import com.fasterxml.jackson.annotation.JsonProperty

import exceptions.ValidationException

import app.core2.Validatable

@Keep
data class Country(
    @JsonProperty("country_code")
    val code: String,
    @JsonProperty("country_name")
    val name: String,
    @JsonProperty("country_image")
    val image: String,
    @JsonProperty("country_domain")
    val countryDomain: String,
) : Validatable, ListItem {

    override val itemViewType: String
        get() = Country::class.java.simpleName

    /**
     * The checks run in order and the first failing field throws. Blank means empty or whitespace
     * only. For example, code "AR" with name " " passes the first check and throws "Empty country
     * name for code=AR".
     */
    override fun validate() {
        if (code.isBlank()) {
            throw ValidationException("Empty country code")
        }
        if (name.isBlank()) {
            throw ValidationException("Empty country name for code=$code")
        }
        if (image.isBlank()) {
            throw ValidationException("Empty country image for code=$code")
        }
        // Without a platform domain pattern any non-blank domain is accepted
        if (countryDomain.isBlank() || domainNameRegex?.matches(countryDomain) == false) {
            throw ValidationException("Empty or invalid country domain for code=$code")
        }
    }

    companion object {
        /**
         * The pattern is built once, when the class is first loaded. Regex.matches needs the whole
         * domain string to fit the pattern, not just a part of it.
         */
        private val domainNameRegex: Regex? = Patterns.DOMAIN_NAME?.pattern()?.toRegex()
    }
}
