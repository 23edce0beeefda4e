/*
 * A single boarding pass entry, identified only by a nullable id.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep

@Keep
data class BoardingPass(val id: String?) {
}
