/*
 * A singleton TripModeV5Result case with no data, separate from Empty.
 */
package tripmode.model

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result

object Idle : TripModeV5Result()
