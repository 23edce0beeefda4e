package app.home2

import app.coroutines3.SuspendingTask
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
     * Failures are not rethrown. They are handed to SuspendingTask, launched in the view model's
     * scope so it stops once the view model is cleared.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.viewModelScope.launch(
            block = SuspendingTask(viewModel, exception, null, 3))
    }
}
