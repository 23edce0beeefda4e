package app.tripmode.flight

/**
 * What the flight status screen's content shows: [LoadingFlightInfo] while the flight is fetched,
 * then [LoadFlightInfo] or [LoadConnectionErrorMessage].
 */
abstract class FlightStatusContentState

object LoadingFlightInfo : FlightStatusContentState()
