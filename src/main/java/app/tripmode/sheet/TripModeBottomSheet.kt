/*
 * Bottom sheet that reads a JSON screen list and a view reference from its arguments, picks the
 * screen whose name matches, and shows that screen's sections in a list. Actions go through an
 * ActionDispatcher wrapping a lazily built ActionRegistry, which gets a ScreenActionHandler
 * registered before the screen's own actions are dispatched. When no screen matches, including
 * when the arguments or the JSON are missing, it logs an error event and dismisses itself.
 */
package app.tripmode.sheet

import actions.ActionDispatcher
import androidx.lifecycle.c1_2
import androidx.lifecycle.r0
import app.sections.SectionAdapter
import app.serialization.GsonProvider
import app.tracking3.TripModeTracker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import databinding.BottomSheetBinding
import handlers.ScreenActionHandler
import io.BaseBottomSheetDialogFragment
import actions.ActionRegistry

@Instrumented
class TripModeBottomSheet : BaseBottomSheetDialogFragment<BottomSheetBinding>() {

    private var screens: List<DespegarScreen>? = null
    /**
     * Built on first use because requireContext only works once the fragment is attached.
     */
    private val viewModelLazy: ActionRegistry by lazy {
        ActionRegistry(
            requireContext(),
            c1_2.h(this),
            r0(this, 21)
        )
    }
    private val invokerLazy: ActionDispatcher by lazy { ActionDispatcher(viewModelLazy) }
    private var screen: DespegarScreen? = null
    private var viewReference: String? = null

    override fun getViewBinding(): androidx.viewbinding.ViewBinding = BottomSheetBinding.inflate(layoutInflater)

    override fun innerInitView() {
        viewReference = arguments?.getString("view_reference")
        val screensJson = arguments?.getString("screen_list")
        if (screensJson != null) {
            val gson: Gson = GsonProvider.createGson()
            screens = GsonInstrumentation.fromJson(gson, screensJson, ScreenListTypeToken().type)
        }

        // If names repeat, the first match wins.
        screen = screens?.find { it.name == viewReference }

        val sheetBinding = binding
        screen?.let { activeScreen ->
            viewModelLazy.register(
                ScreenActionHandler(requireActivity(), screens, 2)
            )
            activeScreen.sections?.let {
                sheetBinding.sectionsContainer.adapter = SectionAdapter(it, invokerLazy)
            }
            // Runs after the handler is registered on the registry this dispatcher wraps.
            invokerLazy.dispatchAll(activeScreen.actions)
        } ?: run {
            TripModeTracker.logEvent(
                "ERROR",
                "TripModeBottomSheet :: no support link: $viewReference"
            )
            dismiss()
        }
    }
}
