/*
 * Turns a tier's color strings, read through Jackson, into Android color ints once, when the
 * object is built. Each of the three colors is parsed on its own. A null or blank string gives
 * null. A string that Color.parseColor rejects is reported to the app's exception tracker and also
 * gives null, so one bad color does not affect the others or the object. The code is kept as
 * given.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import android.graphics.Color
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.BaseApplication
import app.core2.Validatable

@Keep
class AccountLoyaltyTierStyle(
    @JsonProperty("code") val code: String?,
    @JsonProperty("bgColor") bgColor: String?,
    @JsonProperty("textColor") textColor: String?,
    @JsonProperty("imageTintColor") imageTintColor: String?) : Validatable {

    /**
     * A null value here means no usable color was given.
     */
    val imageTintColor: Int?
    val textColor: Int?
    val backgroundColor: Int?

    init {
        // For example, "#FF0000" becomes 0xFFFF0000, "  " becomes null without being tracked, and
        // "red?" is tracked and becomes null.
        this.imageTintColor = if (imageTintColor != null && !imageTintColor.isBlank()) {
            try {
                Color.parseColor(imageTintColor)
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Configurable list item loyalty image tint color error $imageTintColor"))
                null
            }
        } else null

        this.textColor = if (textColor != null && !textColor.isBlank()) {
            try {
                Color.parseColor(textColor)
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Configurable list item loyalty text color error $textColor"))
                null
            }
        } else null

        // The JSON key and constructor parameter are bgColor, but the parsed result is exposed as
        // backgroundColor.
        this.backgroundColor = if (bgColor != null && !bgColor.isBlank()) {
            try {
                Color.parseColor(bgColor)
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Configurable list item loyalty background color error $bgColor"))
                null
            }
        } else null

    }

    override fun validate() {
    }
}
