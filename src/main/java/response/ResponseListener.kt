package response

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result

/** Receives a trip-mode result handed on from outside the view model's own loads. */
interface ResponseListener {
    fun onResponse(response: TripModeV5Result)
}
