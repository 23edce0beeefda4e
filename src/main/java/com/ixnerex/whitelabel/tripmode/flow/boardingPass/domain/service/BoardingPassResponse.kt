/*
 * Response wrapper whose segment data defaults to an empty list.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep

@Keep
data class BoardingPassResponse(val data: List<BoardingPassSegment> = emptyList()) {
}
