/*
 * Thin Compose wrapper that forwards an optional reservation model and its stored ActionDispatcher
 * to ReelsCollector, choosing the primary or the secondary card renderer.
 */
package app.tripmode.compose

import actions.ActionDispatcher
import androidx.compose.runtime.Composable
import com.ixnerex.whitelabel.tripmode.v5.model.ReservationModuleTMModel
import reservation.ReelsCollector

class ReservationModuleContent(private val commandInvoker: ActionDispatcher) {

    @Composable
    fun renderPrimary(model: ReservationModuleTMModel?) {
        ReelsCollector.renderPrimaryCard(model, commandInvoker)
    }

    @Composable
    fun renderSecondary(model: ReservationModuleTMModel?) {
        ReelsCollector.renderSecondaryCard(model, commandInvoker)
    }
}
