/*
 * Matches when the current time lies strictly between two Gson-mapped yyyy-MM-dd dates and logs
 * the parsed bounds and the result as a breadcrumb. If either bound is null, it logs an error and
 * does not match.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import androidx.annotation.Keep
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

@Keep
data class DateCondition(
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("end_date")
    val endDate: String?
) : DespegarCondition(ConditionType.DATE) {
    private companion object {
        /**
         * One parser is shared by all instances and parses each date to midnight at the start of
         * that day, in the default time zone.
         */
        @Deprecated("Deprecated")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    override fun match(): Boolean {
        if ((startDate != null && endDate != null)) {
            val currentDate = Date()
            val startDateParsed: Date = dateFormat.parse(startDate)
            val endDateParsed: Date = dateFormat.parse(endDate)

            // Both bounds are exclusive. end_date parses to the start of its day, so no moment on
            // the end day is before it and the end day never matches. Times after midnight on the
            // start day do match.
            val result = currentDate.after(startDateParsed) && currentDate.before(endDateParsed)

            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                DateCondition::class.java.simpleName,
                mapOf(
                    "comparison" to "StartDate :: $startDateParsed , EndDate :: $endDateParsed",
                    "result" to result
                )
            )
            return result
        } else {
            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                DateCondition::class.java.simpleName,
                mapOf("error" to "startDate or endDate is null")
            )
        }
        // Reached only from the null-bound branch.
        return false
    }
}
