package home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import app.tasks.MultiTaskCoroutine
import app.core2.BaseScreenFragment
import kotlinx.coroutines.launch
import app.coroutines.DispatchLambda

class ComposeHomeFragment : BaseScreenFragment() {
    /**
     * The viewModel provider reads factory, so both must stay lazy. Otherwise the registry would
     * call requireContext() during construction.
     */
    val factory: Lazy<Any> = lazy(ProviderLambda(this, 1))
    val viewModel: Lazy<Any> = lazy(ProviderLambda(this, 0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent { DispatchLambda(this@ComposeHomeFragment, this@apply).invoke(currentComposer, 0) }
        }
    }

    override fun shouldShowBottomBar(): Boolean = true

    override fun onStop() {
        // The coroutine is launched before super.onStop(), in a scope that lifecycleScope cancels
        // when the fragment is destroyed.
        lifecycleScope.launch(block = MultiTaskCoroutine(this, null, 8))
        super.onStop()
    }
}
