/*
 * Holds the home screen's trip-mode state and loads it on the repository's dispatcher. load,
 * reload and refreshIfLoggedIn each launch fetch in viewModelScope with ViewModelExceptionHandler,
 * which turns a failure into the Empty state. fetch sends the ETag of the last successful result
 * and stores the new result in mutableState. Responses pushed through onResponse go only to
 * responseState and leave state untouched.
 */
package app.home2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coroutine.dispatch.IoDispatcherHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result as Response
import kotlinx.coroutines.withContext
import response.ResponseListener
import tripmode.model.Success

class HomeViewModel(
    val repository: IoDispatcherHolder,
    val navigator: Navigator
) : ViewModel(), ResponseListener  {

    val loginCheck: () -> Boolean = LoggedInChecker

    val events = Channel<Any>(Channel.UNLIMITED)

    val mutableState = MutableStateFlow<Response?>(null)
    val state: StateFlow<Response?> = mutableState.asStateFlow()

    val mutableResponse = MutableStateFlow<Response?>(null)
    val responseState: StateFlow<Response?> = mutableResponse.asStateFlow()

    val exceptionHandler = ViewModelExceptionHandler(CoroutineExceptionHandler, this)

    override fun onResponse(response: Response) {
        mutableResponse.value = response
    }

    /**
     * Without a non-blank access token, nothing is fetched.
     */
    fun refreshIfLoggedIn(){
        if(!loginCheck.invoke()) return
        viewModelScope.launch(context = exceptionHandler) { fetch() }
    }

    /** The first load of the screen. */
    fun load() = reload()

    fun reload(){
        viewModelScope.launch(context = exceptionHandler) { fetch() }
    }

    /** Asks with the ETag of the last response, so an unchanged trip mode answers "unchanged". */
    private suspend fun fetch() {
        // Only a Success state supplies an ETag; null, Empty or Idle send null. For example, after
        // a Success with ETag E, the next fetch sends E. An Idle answer then keeps that Success,
        // and any other result replaces it.
        val eTag = (mutableState.value as? Success)?.data?.eTag
        val result = withContext(repository.dispatcher) { TripModeV5Fetch.fetch(eTag) }
        // "Unchanged" keeps the response already shown.
        if (result !is tripmode.model.Idle || mutableState.value == null) mutableState.value = result
    }
}
