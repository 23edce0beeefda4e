/*
 * Collects the view model's state while the view is STARTED. Collection is cancelled on stop, and
 * the view model is read again on each restart.
 */
package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.collect.MultiFlowCollector

suspend fun CookieFragment.collectCookieState() {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val cookieViewModel = viewModelState.value
        cookieViewModel.state.collect(MultiFlowCollector(this@collectCookieState, 4))
    }
}
