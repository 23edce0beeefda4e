package common

import actions.ActionDispatcher
import android.content.Context
import androidx.compose.runtime.Composable
import app.tripmode.compose.ActionCard
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingTMModel

/** The trip-mode home's cross-selling: the discount banner, then a card per offered product. */
@Composable
fun renderXSellingBanner(model: XSellingTMModel?, dispatcher: ActionDispatcher, context: Context) {
    model ?: return
    model.discount?.let { ActionCard(it.title, it.detail, it.img, null, dispatcher) }
    model.xSellingItems?.forEach { ActionCard(it.title, null, it.img, it.actions, dispatcher) }
}
