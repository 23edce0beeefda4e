package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * Serves the api-call actions whose link starts with an api name it accepts ("api-param"): it
 * calls that api with the link's segments.
 */
interface ApiCallResolver {
    fun canResolver(apiName: String): Boolean

    suspend fun resolveApiCall(actionSegments: List<String>)
}
