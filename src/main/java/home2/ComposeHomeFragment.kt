/*
 * Shows the home screen as a ComposeView whose content is NativeHome, given this fragment and a
 * lazily created ActionDispatcher, and keeps the bottom bar visible.
 */
package home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import actions.ActionDispatcher
import androidx.compose.ui.platform.ComposeView
import app.core2.BaseScreenFragment

class ComposeHomeFragment : BaseScreenFragment() {
    /**
     * The provider for viewModel reads factory.value, so the first use of viewModel also creates
     * the ActionRegistry, and each is built at most once per fragment.
     */
    val factory: Lazy<Any> = lazy(ProviderLambda(this, 1))
    val viewModel: Lazy<Any> = lazy(ProviderLambda(this, 0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent { NativeHome(this@ComposeHomeFragment, viewModel.value as ActionDispatcher) }
        }
    }

    override fun shouldShowBottomBar(): Boolean = true

}
