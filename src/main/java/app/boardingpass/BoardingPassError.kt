package app.boardingpass

/** Why the boarding pass screen has nothing to show. */
enum class BoardingPassError {
    /** Offline, with no stored boarding passes. */
    NO_CONNECTION,

    /** The trip has no boarding passes (yet). */
    NO_BOARDING_PASSES
}
