/*
 * Keeps the shown-tooltip records as one JSON array string in a preference store, parsing it with
 * Gson on each read. Saving reads the whole list, appends a record and writes the whole list back,
 * so the stored string grows by one entry per call.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.storage

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.tooltips.model.TooltipStorageModel
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.Date

import com.ixnerex.whitelabel.commons.services.PreferenceManager

@Instrumented
internal class NavigationBarTooltipsStorageImpl(
    context: Context,
    private val gson: Gson,
    private val navigationTracker: NavigationBarTrack,
    private val navigationBarAppContext: NavigationBarAppContext?,
) : PreferenceManager(context), NavigationBarTooltipsStorage {

    override val preferenceName: String get() = NAVIGATION_BAR_PREFERENCES_NAME

    override fun getTooltipsDisplayed(): List<TooltipStorageModel> {
        return getTooltips()
    }

    private fun getTooltips(): MutableList<TooltipStorageModel> =
        try {
            val tooltipsDisplayed =
                getProperty(NAVIGATION_BAR_TOOLTIPS_DISPLAYED)
            // A missing or blank value means nothing was shown yet and yields an empty list.
            if (tooltipsDisplayed.isNullOrBlank()) mutableListOf() else {
                val type = object : TypeToken<MutableList<TooltipStorageModel?>?>() {}.type
                gson.fromJson(tooltipsDisplayed, type)
            }
        } catch (exception: Exception) {
            // Read or parse failures are reported and treated as no records, so a later save
            // rewrites the value with only its new entry.
            navigationTracker.trackException(
                exception = exception,
                caller = "NavigationBarTooltipsStorageImpl",
                message = "Cannot get saved navigation bar tooltips",
            )
            mutableListOf()
        }

    override fun saveDisplayedTooltip(viewId: String, tooltipId: String) {
        val tooltips = getTooltips()
        // There is no duplicate check, so saving the same ids twice adds two entries. date is
        // epoch milliseconds; countryCode falls back to AR when the app context or its code is
        // null.
        tooltips.add(
            TooltipStorageModel(
                viewId = viewId,
                tooltipId = tooltipId,
                date = Date().time,
                countryCode = navigationBarAppContext?.countryCode ?: "AR",
            ),
        )
        saveProperty(
            NAVIGATION_BAR_TOOLTIPS_DISPLAYED,
            gson.toJson(tooltips),
        )
    }

    companion object {
        private const val NAVIGATION_BAR_PREFERENCES_NAME = "navigation_bar_tooltips"
        private const val NAVIGATION_BAR_TOOLTIPS_DISPLAYED = "navigation_bar_tooltips_displayed"
    }
}
