/*
 * Data-free singleton BoardingPassResult variant; every reference is the same instance.
 */
package app.boardingpass.result

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult

object Empty : BoardingPassResult()
