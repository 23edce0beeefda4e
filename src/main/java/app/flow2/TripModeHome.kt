/*
 * Draws the trip-mode home from the fragment's view-model state. A null state means loading,
 * Success carries the response to draw, and any other state shows an empty-trip message.
 * TripModeContent builds a lazy list with the header row, an optional tip, the offline message,
 * and then one entry per component. TripModeComponent chooses a renderer by the component's model
 * type. Every click and the init actions go through the same ActionDispatcher, and the online flag
 * decides which component list and which extras appear.
 */
package app.flow2

import actions.ActionDispatcher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tripmode.compose.ActionCard
import app.tripmode.compose.RemoteImage
import app.tripmode.compose.ReservationModuleContent
import app.tripmode.compose.TripModeFlightStatusScreen
import app.tripmode.compose.XSellingContent
import com.gm.despegar.R
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeFlightStatusModel
import com.ixnerex.whitelabel.tripmode.v5.model.ReservationModuleTMModel
import com.ixnerex.whitelabel.tripmode.v5.model.SofiaModuleTMModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeAssistanceModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeComponentModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingTMModel
import tripmode.model.Success

/**
 * The trip-mode home: the header (title, its buttons, and the tip once when [showTooltip]), then the online
 * components, or the offline ones with the offline message when the screen started without network.
 */
@Composable
fun TripModeHome(fragment: TripModeFragment, showTooltip: Boolean) {
    val result by fragment.viewModel.state.collectAsState()
    // This single dispatcher is shared by the header buttons, the tip, the init actions and every
    // component.
    val dispatcher = fragment.actionDispatcher.value as ActionDispatcher
    MaterialTheme {
        when (val current = result) {
            // A null result means nothing has loaded yet.
            null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            is Success -> TripModeContent(current.data, dispatcher, fragment.hasNetwork, showTooltip)
            else -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                // Any result that is not null and not Success shows the empty-trip text.
                Text(stringResource(R.string.wh3_trip_mode_empty))
            }
        }
    }
}

@Composable
private fun TripModeContent(data: TripModeV5Response, dispatcher: ActionDispatcher, online: Boolean, showTooltip: Boolean) {
    val home = data.home
    val header = home?.header
    // When the screen started without network, the offline list is used. A missing home or a
    // missing list gives an empty list, so no component items are drawn.
    val components = (if (online) home?.online else home?.offline).orEmpty()
    // This is remembered without keys, so visibility starts from showTooltip and survives
    // recompositions. A later change to showTooltip does not reset it.
    var tipVisible by remember { mutableStateOf(showTooltip) }
    // A newly loaded trip mode runs its init actions once.
    LaunchedEffect(data) { dispatcher.dispatchAll(data.initActions) }
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(header?.title.orEmpty(), Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
                // Missing buttons are dropped, and the rest keep the order near cities, share,
                // close. A button without an image draws nothing and cannot be clicked.
                listOfNotNull(header?.nearCitiesLocation, header?.shareButton, header?.closeButton).forEach { button ->
                    button.img?.let { img ->
                        RemoteImage(img, Modifier.size(32.dp).clickable { dispatcher.dispatchAll(button.actions) })
                    }
                }
            }
        }
        // Both conditions are needed: a tip that was dismissed or has no title is not drawn.
        if (tipVisible && header?.tipTitle != null) {
            item {
                Box(Modifier.clickable { tipVisible = false }) {
                    // No image and no actions are passed to the card, so tapping the tip only
                    // hides it through the surrounding Box.
                    ActionCard(header.tipTitle, header.tipMessage, null, null, dispatcher)
                }
            }
        }
        // The offline message appears only when offline and only when the response provides one.
        if (!online) home?.offlineMessage?.let { message ->
            item { ActionCard(message.text, null, message.img, message.actions, dispatcher) }
        }
        // No keys are given, so the list tracks component items by their position.
        items(components) { component -> TripModeComponent(component, dispatcher, online) }
    }
}

@Composable
private fun TripModeComponent(component: TripModeComponentModel, dispatcher: ActionDispatcher, online: Boolean) {
    // Only the cross-selling renderer needs the context.
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // This when is a statement, so a component type not listed here leaves its Column empty.
        when (component) {
            is TripModeFlightStatusModel -> TripModeFlightStatusScreen(dispatcher, online).renderContent(component)
            is ReservationModuleTMModel -> ReservationModuleContent(dispatcher).run {
                // A reservation module draws its primary part and then its secondary part in the
                // same column.
                renderPrimary(component)
                renderSecondary(component)
            }
            is XSellingTMModel -> XSellingContent(dispatcher, context).renderXSelling(component)
            is SofiaModuleTMModel -> ActionCard(component.title, null, component.img, component.actions, dispatcher)
            is TripModeAssistanceModel -> component.assistanceItem?.let {
                // An assistance model without an assistanceItem draws nothing.
                ActionCard(it.title, null, it.img, it.actions, dispatcher)
            }
        }
    }
}
