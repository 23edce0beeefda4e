/*
 * The TripModeV5Result case that carries a TripModeV5Response, and toString shows only that
 * response.
 */
package tripmode.model

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result

data class Success(val data: TripModeV5Response) : TripModeV5Result() {
    override fun toString(): String {
        return "Success(data=$data)"
    }
}
