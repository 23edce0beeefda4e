/*
 * Rebuilds a Gson-mapped trip-mode model with its placeholders filled in. replacePlaceHolders
 * serializes the whole model to JSON text and swaps city and date tokens in that text. DateFormats
 * then rewrites date-time patterns against lastTimeCalled, and the text is parsed back into a new
 * model. The city values come from the timeline's current city, so the results depend on
 * citiesByDate.
 */
package com.ixnerex.whitelabel.tripmode.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.flow.model.TripModeHeader
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.dateformat.DateFormats
import dateformat.TripModeTheme
import java.util.Calendar
import java.util.Date
import app.serialization.GsonProvider

@Keep
@Instrumented
data class TripModeDomainModel(
    val theme: TripModeTheme?,
    @SerializedName("header")
    val header: TripModeHeader?,
    @SerializedName("content_view")
    val contentView: List<DespegarScreen>?,
    @SerializedName("timeline")
    val timeline: TripModeTimelineModel?,
    @SerializedName("products_trip")
    val products: String?,
    @SerializedName("refresh_actions")
    val refreshActions: List<Action>?,
    @SerializedName("content_prefetch")
    val contentPrefetch: List<String>?,
    @SerializedName("trip_id")
    val tripId: String?,
    /** The trip mode entry button the app shows while the trip is on (null: none). */
    @SerializedName("entry")
    val entry: Driver? = null,
) {

    /**
     * Substitution works on the raw JSON text, so every occurrence of a token in any field is
     * replaced in one pass.
     */
    fun replacePlaceHolders(lastTimeCalled: Date?): TripModeDomainModel {
        val currentCity = timeline?.getCurrentCity()
        val gson = GsonProvider.createGson()
        var stringToFill: String = gson.toJson(this)
        // With no timeline or no current city, {cityCode} and {cityName} stay in the output as
        // literal text.
        if (currentCity != null) {
            val cityCode = currentCity.cityCode
            if (cityCode != null) {
                // The false argument makes the match case-sensitive, so {CityCode} would not be
                // replaced.
                stringToFill = stringToFill.replace(CITY_CODE_PLACE_HOLDER, cityCode, false)
            }
        }
        if (currentCity != null) {
            val cityName = currentCity.cityName
            if (cityName != null) {
                stringToFill = stringToFill.replace(CITY_NAME_PLACE_HOLDER, cityName, false)
            }
        }
        val date = Date()
        val tripModeCity = currentCity
        // The current city is passed along even when it is null, so the date is still formatted.
        val currentDate: String = DateFormats.formatTripModeDate(date, tripModeCity)
        stringToFill = stringToFill.replace(CURRENT_DATE_PLACE_HOLDER, currentDate, false)
        val calendar = Calendar.getInstance()
        // Tomorrow is one calendar day after the device clock, so 31 Jan gives 1 Feb, and the
        // month rolls over.
        calendar.add(Calendar.DATE, 1)
        val tomorrowDate = calendar.time

        stringToFill = stringToFill.replace(
            TOMORROW_PLACE_HOLDER,
            DateFormats.formatTripModeDate(tomorrowDate, tripModeCity),
            false
        )
        // This step runs last, on the text where the fixed tokens have already been replaced.
        // lastTimeCalled may be null here.
        stringToFill = DateFormats.formatDateTimePattern(stringToFill, lastTimeCalled)

        // The JSON is parsed through the New Relic Gson wrapper, which gives back a new instance.
        return GsonInstrumentation.fromJson(gson, stringToFill, TripModeDomainModel::class.java)
    }

    companion object {
        private const val CURRENT_DATE_PLACE_HOLDER = "{current_date}"
        private const val CITY_CODE_PLACE_HOLDER = "{cityCode}"
        private const val CITY_NAME_PLACE_HOLDER = "{cityName}"
        private const val TOMORROW_PLACE_HOLDER = "{tomorrow}"
        private const val HOME_CONTENT_VIEW_KEY: String = "home"
        private const val REFRESH_DATE_PLACE_HOLDER = "{refreshDate}"
    }
}
