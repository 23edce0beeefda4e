/*
 * Defines the response payloads a trip-mode API call can return: a near-city screen with an
 * optional screen name, and a reels section with its section name.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

sealed class ApiTripModeResponse : ApiResponseContent() {
    data class NearCity(val data: DespegarScreen?, val screenName: String?) : ApiResponseContent()
    data class Reels(val data: DespegarSection?, val sectionName: String) : ApiResponseContent()
}
