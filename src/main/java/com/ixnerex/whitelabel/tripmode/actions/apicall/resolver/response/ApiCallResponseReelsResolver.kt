/*
 * Forwards an API call response to the callback only when it is a Reels trip mode response,
 * narrowed to that type. Any other response is ignored without notice.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class ApiCallResponseReelsResolver(private val callback: (ApiTripModeResponse.Reels) -> Unit) : ApiCallResponseResolver {

    override fun handlerResponse(response: ApiResponseContent) {
        if (response is ApiTripModeResponse.Reels) callback.invoke(response)
    }
}
