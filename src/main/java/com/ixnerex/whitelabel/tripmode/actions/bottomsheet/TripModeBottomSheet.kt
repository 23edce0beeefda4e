/*
 * Shows a bottom sheet that renders one screen, chosen by name from a list of screens passed in as
 * JSON arguments. newInstance stores the reference name and the serialized list. innerInitView
 * parses them, builds the section adapter and runs the screen's actions through a lazily built
 * command invoker. API-call results arrive at handlerResponseApiCommand, which swaps in the
 * returned screen. If the returned data is null, it uses the screen named after the current one
 * plus the error suffix instead. When neither screen exists, it dismisses the sheet.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.actions.apicall.ApiCallCommandFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.ApiCallResponseCityResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.auth.ui.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import databinding.BottomSheetBinding
import com.google.gson.reflect.TypeToken

class TripModeBottomSheet : BaseWlBottomSheet<BottomSheetBinding>() {
    private var despegarViewContext: List<DespegarScreen>? = null
    private var viewReferenceName: String? = null
    private var contentView: DespegarScreen? = null

    /**
     * Built lazily because requireContext() works only once the fragment is attached; it registers
     * the API-call factory bound to this sheet's lifecycle scope.
     */
    private val commandManager: BaseCommandManager by lazy {
        BaseCommandManager(requireContext())
            .also {
                it.addCommandFactory(ApiCallCommandFactory(lifecycleScope))
            }
    }

    /**
     * The first time the invoker is needed, a resolver wrapping handlerResponseApiCommand is added
     * to ApiCallCommand before the invoker itself is created.
     */
    private val commandInvoker: CommandInvoker by lazy {
        ApiCallCommand.apply {
            addApiCallResponseResolver(ApiCallResponseCityResolver(::handlerResponseApiCommand))
        }
        CommandInvoker(commandManager)
    }

    override fun getViewBinding() = BottomSheetBinding.inflate(layoutInflater)

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.let {
            val preferenceJson = it.getString(SCREEN_LIST)
            if (preferenceJson != null) {
                // TypeToken keeps the generic List<DespegarScreen> type so Gson builds
                // DespegarScreen items rather than untyped maps.
                val itemType = object : TypeToken<List<DespegarScreen>>() {}.type
                despegarViewContext = GsonParser.gson.fromJson(preferenceJson, itemType)
            }
        }

        // Null when the list is missing or no screen matches the reference name; then nothing is
        // rendered or executed.
        contentView = despegarViewContext?.firstOrNull { it.name == viewReferenceName }

        binding.apply {
            contentView?.let { viewData ->
                viewData.sections?.let { sections ->
                    sectionsContainer.adapter = DespegarSectionAdapter(sections, commandInvoker)
                }
                // The screen's actions run even when it has no sections.
                commandInvoker.execute(viewData.actions)
            }
        }
    }

    internal fun handlerResponseApiCommand(response: ApiResponseContent) {
        if (response is ApiTripModeResponse.NearCity) {
            response.data?.let {
                it.sections?.let { sections ->
                    binding.sectionsContainer.adapter = DespegarSectionAdapter(sections, commandInvoker)
                }

                commandInvoker.execute(it.actions)
            } ?: run {
                // Fall back to the error screen of the current view
                val errorData = despegarViewContext?.firstOrNull { scren ->
                    scren.name == contentView?.name + ERROR
                }
                // With contentView named "nearby", the lookup above searches for "nearby-ERROR"; a
                // null contentView yields "null-ERROR".
                errorData?.let {
                    it.sections?.let { sections ->
                        binding.sectionsContainer.adapter = DespegarSectionAdapter(sections, commandInvoker)
                    }

                    commandInvoker.execute(it.actions)
                } ?: run {
                    // Records the missing error screen's name before closing the sheet.
                    TripModeTraceTracker.nullScreenShow(contentView?.name + ERROR)
                    dismiss()
                }
            }
        } else Log.logWarningException("handlerResponseApiCommand :: response not recognized")
    }

    companion object {
        private const val DATA_KEY: String = "view_reference"
        private const val SCREEN_LIST: String = "screen_list"
        /**
         * Suffix appended to the current screen's name to find its error screen.
         */
        private const val ERROR: String = "-ERROR"
        /**
         * Serializes the screen list to JSON in the arguments Bundle, which innerInitView parses
         * back, including after the fragment is recreated.
         */
        fun newInstance(viewReference: String, contextScreenList: List<DespegarScreen>): TripModeBottomSheet {
            return TripModeBottomSheet().apply {
                val data = GsonParser.gson.toJson(contextScreenList)
                arguments = Bundle().apply {
                    putString(DATA_KEY, viewReference)
                    putString(SCREEN_LIST, data)
                }
            }
        }
    }
}
