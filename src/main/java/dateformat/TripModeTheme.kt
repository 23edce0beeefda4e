package dateformat

import androidx.annotation.Keep

/** The "theme" object of the trip-mode payload; no screen reads any of its values yet. */
@Keep
class TripModeTheme
