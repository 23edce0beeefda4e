/*
 * Contract for receivers of an ApiResponseContent, registered through
 * ApiCallCommand.addApiCallResponseResolver.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

interface ApiCallResponseResolver {

    fun handlerResponse(response: ApiResponseContent)
}
