package app.option

/**
 * The trip-mode entry state: one of the fixed [Choice] steps, or [AvailableTrip] once a trip is
 * available.
 */
abstract class TripStatus
