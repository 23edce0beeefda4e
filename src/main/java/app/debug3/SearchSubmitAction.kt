/*
 * Turns the form's current state into a FlightInput and passes it to the submit callback. If the
 * start date falls after the end date, it only raises the date error flag.
 */
package app.debug3

import androidx.compose.runtime.MutableState
import com.ixnerex.whitelabel.debug.domain.FlightInput
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Validates the selected date range and submits the search as a [FlightInput].
 */
class SearchSubmitAction(private val dateFormatter: SimpleDateFormat, val options: List<String>,
                         private val onSubmit: SearchFormCallbacks,
                         private val fromDate: MutableState<Date>,
                         private val toDate: MutableState<Date>,
                         private val dateError: MutableState<Boolean>,
                         private val originState: MutableState<String>,
                         private val destinationState: MutableState<String>,
                         private val passengersState: MutableState<Int>,
                         private val cabinClassState: MutableState<String>,
                         private val segmentIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Only a strictly later fromDate is rejected; equal dates make compareTo return 0 and are
        // submitted.
        if (fromDate.value.compareTo(toDate.value) > 0){
            dateError.value = true
        } else {
            // Clears any error left from an earlier attempt before submitting.
            dateError.value = false
            val flightInput = FlightInput(
                originState.value,
                destinationState.value,
                passengersState.value.toString(),
                dateFormatter.format(fromDate.value),
                dateFormatter.format(toDate.value),
                cabinClassState.value,
                if (options[segmentIndex.value] == "Todos") null
                else options[segmentIndex.value]
            )
            onSubmit.invoke(flightInput)
        }
    }
}
