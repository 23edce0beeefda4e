/*
 * BoardingPassResult variant that carries a BoardingPassData payload; being a data class, its
 * equality and hashing compare that payload.
 */
package app.boardingpass.result

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult

data class Success (
    val boardingPassData: BoardingPassData,
) : BoardingPassResult()
