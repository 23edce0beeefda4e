/*
 * Plain value holder pairing a tab title with a flight number and carrier code.
 */
package app.tripmode.flight

data class FlightTabModel(
    val title: String,
    val flightNumber: String,
    val carrierCode: String,
)
