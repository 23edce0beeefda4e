/*
 * Singleton BoardingPassResult variant with no payload, so all references compare identical.
 */
package app.boardingpass.result

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult

object Loading : BoardingPassResult()
