/*
 * Stateless singleton BoardingPassResult variant, told apart from the others only by type.
 */
package app.boardingpass.result

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult

object Error : BoardingPassResult()
