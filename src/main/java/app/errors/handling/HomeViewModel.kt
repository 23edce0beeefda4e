package app.errors.handling

import androidx.lifecycle.ViewModel
import app.adapters.ComponentLayoutMapping
import analytics.events.ResultCallback
import app.taldezo.ActionEventListener
import app.core2.Event
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class HomeViewModel(
	val repository: ComponentLayoutMapping,
	authenticationObserver: ActionEventListener,
) : ViewModel(), ResultCallback {

	/**
	 * Starts from a default HomeDto; stateFlow is the read-only view of it.
	 */
	val state = MutableStateFlow(HomeDto())
	val stateFlow = state.asStateFlow()

	init {

		// The listener keeps a reference to this view model.
		authenticationObserver.target = this
	}

	val exceptionHandler = ExceptionLoggingHandler(CoroutineExceptionHandler.Key)

	/** AUTH events, handed on by the ActionEventListener (mode 2) the factory passes in. */
	override fun onResult(event: Event) = load()

	/** Loads the home (login changes the profile block, so AUTH events load it again). */
	fun load() {

		// Runs in viewModelScope, so it is cancelled when the view model is cleared; uncaught
		// exceptions go to exceptionHandler.
		viewModelScope.launch(exceptionHandler) { state.value = repository.loadHome() }
	}


}
