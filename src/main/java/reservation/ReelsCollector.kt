/*
 * Both functions draw nothing for a null model; the primary card uses the module's title, subtitle
 * and actions with no image, while each reservation card also shows its item's image.
 */
package reservation

import actions.ActionDispatcher
import androidx.compose.runtime.Composable
import app.tripmode.compose.ActionCard
import com.ixnerex.whitelabel.tripmode.v5.model.ReservationModuleTMModel

/** The trip-mode home's reservation module: the module card and the card of each reservation. */
object ReelsCollector {

    @Composable
    fun renderPrimaryCard(model: ReservationModuleTMModel?, dispatcher: ActionDispatcher) {
        model ?: return
        ActionCard(model.title, model.subTitle, null, model.actions, dispatcher)
    }

    @Composable
    fun renderSecondaryCard(model: ReservationModuleTMModel?, dispatcher: ActionDispatcher) {
        // A model without items draws no cards.
        model?.reservationItems?.forEach { item ->
            ActionCard(item.title, item.subTitle, item.img, item.actions, dispatcher)
        }
    }
}
