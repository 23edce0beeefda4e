/*
 * A singleton TripModeV5Result case that carries no data.
 */
package tripmode.model

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result

object Empty : TripModeV5Result()
