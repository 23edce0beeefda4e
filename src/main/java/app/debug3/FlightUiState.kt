package app.debug3

/**
 * The flights debug screen's state: [IdleState] (nothing searched), [FlightListResults] (the results
 * for a search input) or [FlightItemDetail] (one result's detail).
 */
abstract class FlightUiState
