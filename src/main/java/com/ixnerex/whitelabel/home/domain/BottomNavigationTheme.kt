/*
 * Holds the bar's color strings from JSON and turns each into an Android color int through
 * Color.parseColor on every getter call. A string that parseColor rejects is reported to the
 * exception tracker and replaced by a fixed fallback color instead of the exception propagating.
 */
package com.ixnerex.whitelabel.home.domain

import app.core2.BaseApplication
import android.graphics.Color

import androidx.annotation.Keep

import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.fasterxml.jackson.annotation.JsonProperty


@Keep
data class BottomNavigationTheme(@JsonProperty("backgroundColor") private val backgroundColor: String,
                           @JsonProperty("unselectedItemColor") private val textItemColor: String,
                           @JsonProperty("itemColor") private val textItemColorSelected: String) : BottomNavigationView.BottomNavigationTheme {

    /**
     * "#FF0000" gives opaque red and a name such as "red" also parses, but "FF0000" without the
     * hash falls back to white.
     */
    override fun getBackgroundColor(): Int {
        return try {
            Color.parseColor(backgroundColor)
        } catch (e: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Background color bottom navigation error"))
            Color.WHITE
        }
    }

    /**
     * Fed by the JSON key unselectedItemColor; the fallback is dark gray.
     */
    override fun getItemTextColor(): Int {
        return try {
            Color.parseColor(textItemColor)
        } catch (e: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Item text color bottom navigation error"))
            Color.DKGRAY
        }
    }

    /**
     * Fed by the JSON key itemColor; the fallback is an opaque ARGB literal that needs toInt
     * because it exceeds Int.MAX_VALUE.
     */
    override fun getSelectedItemTextColor(): Int {
        return try {
            Color.parseColor(textItemColorSelected)
        } catch (e: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Item text selected color bottom navigation error"))
            0xFF6200EE.toInt()
        }
    }
}
