/*
 * Loads the boarding-pass state once, when the view model is created: a cached product list is
 * shown first, then a sync result replaces it if the device was online at the start. Data loading
 * and mapping run off the main thread, and results reach the UI through the state flow.
 */
package app.boardingpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.NetworkStateObserver
import app.tracking.TrackerLogger
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melbevik.BoardingPassDataSource

class BoardingPassViewModel(
    private val repository: NetworkStateObserver,
    private val mapper: BoardingPassStateMapper,
    private val productsSource: BoardingPassDataSource
) : ViewModel() {

    val state = MutableStateFlow(BoardingPassViewState(loading = true))

    init {
        viewModelScope.launch {
            // This is read only once, so later connectivity changes do not rerun this sequence.
            val connected = repository.onlineState
            state.emit(BoardingPassViewState(loading = true))

            val productLists = withContext(productsSource.dispatchers) {
                productsSource.getCachedProducts()
            }

            if (productLists != null) {
                val cachedState = withContext(Dispatchers.IO) {
                    mapper.buildState(productLists, connected)
                }
                state.emit(cachedState)
            }

            // When offline at the start, loading ends here and the state stays cached, or stays
            // loading if there was no cache.
            if (!connected) return@launch
            // A null sync result also ends the load, and the earlier state is kept.
            val products = withContext(productsSource.dispatchers) {
                productsSource.sync()
            } ?: return@launch

            val updatedState = withContext(Dispatchers.IO) {
                mapper.buildUpdatedState(products)
            }
            // A null mapped state is dropped; otherwise it is logged as JSON and replaces the
            // cached state.
            if (updatedState != null) {
                TrackerLogger.log("BoardingPass new state: " + GsonInstrumentation.toJson(Gson(), updatedState))
                state.emit(updatedState)
            }
        }
    }
}
