/*
 * Abstract base for boarding pass result types; it declares no members.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep

@Keep
abstract class BoardingPassResult {
}
