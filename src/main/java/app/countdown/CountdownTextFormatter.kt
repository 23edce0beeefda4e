/*
 * Replaces a {count_down_today|yyyy-MM-dd} token in a text with the number of days from now until
 * that date. Only the first match is looked at, but replace swaps every identical copy of that
 * exact token. A null text gives null, and a failed parse leaves the text unchanged.
 */
package app.countdown

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CountdownTextFormatter : TextFormatter {

    companion object {
        /**
         * The lazy group captures everything up to the first closing brace after the bar.
         */
        private val COUNTDOWN_REGEX = "\\{count_down_today\\|(.*?)\\}".toRegex()
    }

    override fun replaceCountdown(text: String?): String? {
        if (text == null) return null
        val match = COUNTDOWN_REGEX.find(text)
        return if (match != null) {
            try {
                val targetDateString = match.groupValues[1]
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                val targetDate = Calendar.getInstance()
                targetDate.time = simpleDateFormat.parse(targetDateString)!!

                val endDate = targetDate

                val today = Calendar.getInstance()
                val startDate = today.clone() as Calendar

                var daysDifference = 0
                // Steps a copy of now forward one day at a time while it is still before the
                // target's midnight. At 15:00 with the target date being tomorrow, one step
                // reaches tomorrow 15:00 and the loop stops, giving 1. A target of today or
                // earlier gives 0.
                while (startDate.before(endDate)) {
                    startDate.add(Calendar.DATE, 1)
                    daysDifference++
                }

                text.replace(match.groupValues[0], daysDifference.toString())
            } catch (e: Exception) {
                // An unparsable date, including the null that the !! rejects, returns the original
                // text.
                text
            }
        } else {
            text
        }
    }
}
