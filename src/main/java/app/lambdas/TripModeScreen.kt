/*
 * Renders the trip mode screen: an optional tappable city header above a native FrameLayout
 * container that hosts trip mode content outside Compose. Two state sources drive it: the entry
 * manager's state flow decides whether a trip is available, and the ViewModel's uiState supplies
 * the current city for the header. When showOldData is true, the entry manager is attached to the
 * fragment using the saved container id. The timeline is loaded whenever the state becomes an
 * AvailableTrip.
 */
package app.lambdas

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.whitelabel.init.AppInitializer
import com.gm.despegar.R
import app.enums.AppComponent
import factory.TripModeViewModelFactory
import header.TripModeCityHeader
import kotlinx.coroutines.flow.asStateFlow
import repository.TripModeRepository
import service.TripModeService
import app.option.AvailableTrip
import state.TripModeState
import translations.Translator
import viewmodel.TripModeViewModel

object TripModeScreen {
    @Composable
    fun showContent(
        fragment: Fragment,
        baseUrl: Uri?,
        contextId: String?,
        showOldData: Boolean,
        scrollChange: (Any) -> Unit
    ) {
        // Obtain the ViewModel and the TripModeEntryManager
        val factory = TripModeViewModelFactory(TripModeRepository.getInstance(), TripModeService.getInstance())
        // The ViewModel is scoped to the fragment's store, so later recompositions get the cached
        // instance back and the factory built above is only used on first creation.
        val tripModeViewModel: TripModeViewModel = ViewModelProvider(
            fragment.viewModelStore,
            factory,
            fragment.defaultViewModelCreationExtras
        )[TripModeViewModel::class]
        // Remembered so the entry manager is looked up once per composition, not on every
        // recomposition.
        val tripModeEntryManager = remember {
            AppComponent.getInstance().services().tripModeEntryManager()
        }

        // Observe collected states
        val tripModeState by tripModeEntryManager.state.asStateFlow().collectAsState()

        // Define the trip availability condition
        val isTripAvailable = showOldData && tripModeState is AvailableTrip

        // uiState can be null, and so can its timeline; the header then receives a null city.
        val uiState by tripModeViewModel.uiState.collectAsState()

        // View id of the container hosting the trip mode content, kept across recreation
        val containerId = rememberSaveable { mutableIntStateOf(View.generateViewId()) }
        // Written by the effect below on each key change, holding the latest entry manager state.
        val lastTripModeState = remember { mutableStateOf<TripModeState?>(null) }
        // Runs when tripModeState or showOldData changes
        LaunchedEffect(key1 = tripModeState, key2 = showOldData) {
            // The effect restarts on any change of either key. For example, if showOldData flips
            // to true while the state is already AvailableTrip, the timeline loads again.
            lastTripModeState.value = tripModeState
            if (showOldData && tripModeState is AvailableTrip) {
                tripModeViewModel.loadTimeline()
            }
        }
        // Runs when showOldData changes
        LaunchedEffect(key1 = showOldData) {
            if (showOldData) {
                // Passes the same id that the AndroidView below gives its FrameLayout, so the
                // entry manager and the container refer to one view. Nothing here detaches when
                // showOldData turns false.
                tripModeEntryManager.attach(fragment, baseUrl, contextId, containerId.intValue, scrollChange)
            }
        }
        Column(modifier = Modifier.Companion.fillMaxSize()) {
            if (isTripAvailable) {
                // Tapping anywhere in the padded header area hands the fragment to the ViewModel's
                // city click handling.
                Box(
                    modifier = Modifier.Companion.fillMaxWidth().background(colorResource(R.color.neutrals_neutral_100))
                        .padding(16.dp)
                        .clickable { tripModeViewModel.onCityClick(fragment) }
                ) {
                    TripModeCityHeader(
                        (AppInitializer.getTranslator() as Translator).getString("travelMode.City"),
                        uiState?.timeline?.currentCity
                    )
                }
            }
            // The factory runs once per view creation. Because containerId survives recreation,
            // the new FrameLayout keeps the id passed to attach.
            AndroidView(
                factory = { context -> FrameLayout(context).apply { id = containerId.intValue } },
                modifier = Modifier.Companion.background(Color.White).fillMaxSize()
            )
        }
    }
}
