package app.home2

import app.core2.BaseApplication
import tripmode.model.Empty
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ViewModelExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: HomeViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Failures are not rethrown: they are reported, and the screen's state becomes "empty" (launched
     * in the view model's scope, so it stops once the view model is cleared).
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.viewModelScope.launch {
            (exception as? Exception)?.let { BaseApplication.instance.getSettings().exceptionTracker.trackException(it) }
            viewModel.mutableState.value = Empty
        }
    }
}
