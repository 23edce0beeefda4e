/*
 * Base fragment that restyles the window each time a screen resumes. On resume it reapplies an
 * override or the status bar color captured at view creation, resets system UI visibility flags,
 * shows the status bar and updates bottom bar visibility. A bottom bar controller exists only when
 * the host activity is a PopupHost. Visibility defaults to whether the fragment implements
 * BottomBarScreen.
 */
package app.core2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.support.BottomBarController
import bottombar.BottomBarScreen
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import popup.PopupHost
import ui.statusbar.StatusBarHelper

@Instrumented
abstract class BaseScreenFragment: Fragment(),
    TraceFieldInterface {
    /**
     * Empty, so any trace handed in is discarded.
     */
    override fun _nr_setTrace(newTrace: Trace?) {
    }

    private val windowStyler = StatusBarHelper()
    private var statusBarColor: Int? = null
    var statusBarColorOverride: Int? = null
    private var bottomBarController: BottomBarController? = null

    override fun onResume() {
        // The override wins over the captured color; with both null the current color stays
        // unchanged.
        when {
            statusBarColorOverride != null -> windowStyler.applyStatusBarColor(
                requireActivity().window, statusBarColorOverride!!
            )
            statusBarColor != null -> windowStyler.applyStatusBarColor(
                requireActivity().window, statusBarColor!!
            )
        }
        requireActivity().window.decorView.systemUiVisibility = 0
        bottomBarController?.setBottomBarVisible(shouldShowBottomBar())
        windowStyler.showStatusBar(requireActivity().window)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured when the view is created, before any resume applies an override.
        statusBarColor = windowStyler.getStatusBarColor2(requireActivity())

        (getActivity() as? PopupHost)?.let { host ->
            bottomBarController = BottomBarController(host).apply {
                setBottomBarVisible(
                    shouldShowBottomBar()
                )
            }
        }
    }

    open fun shouldShowBottomBar(): Boolean {
        return this is BottomBarScreen
    }
}
