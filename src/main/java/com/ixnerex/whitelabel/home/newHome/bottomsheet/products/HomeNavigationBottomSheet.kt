/*
 * Shows a bottom sheet whose content is one screen picked by name from a list of screens.
 * newInstance stores the name and the list, serialized to JSON with Gson, in the fragment
 * arguments. innerInitView parses the list back and finds the matching screen. It then fills the
 * sections container through DespegarSectionAdapter and runs the screen's actions. Section and
 * screen actions share one lazily built CommandInvoker.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.os.Bundle
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheet
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheetDismiss
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommand
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.auth.ui.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import databinding.BottomSheetBinding
import com.google.gson.reflect.TypeToken

class HomeNavigationBottomSheet : BaseWlBottomSheet<BottomSheetBinding>() {

    companion object {
        private const val DATA_KEY = "view_reference"
        private const val SCREEN_LIST = "screen_list"

        fun newInstance(
            viewReference: String,
            contextScreenList: List<DespegarScreen>,
        ): HomeNavigationBottomSheet {
            val homeNavigationBottomSheet = HomeNavigationBottomSheet()
            // The list is stored as one JSON string so it fits in the Bundle, and innerInitView
            // reverses this with the same Gson instance.
            val s = GsonParser.gson.toJson(contextScreenList)
            val bundle = Bundle().apply {
                putString(DATA_KEY, viewReference)
                putString(SCREEN_LIST, s)
            }
            homeNavigationBottomSheet.arguments = bundle
            return homeNavigationBottomSheet
        }

    }

    private val commandManager by lazy {
        BaseCommandManager(context = requireContext())
    }
    /**
     * On first use this registers a resolver on NavigateCommand that dismisses this sheet with
     * state loss allowed. It uses requireContext, so it must run only while the fragment is
     * attached.
     */
    private val commandInvoker by lazy {
        NavigateCommand.addNavigationResolver(
            HomeNavigationProductsBottomSheet(
                requireContext(),
                object : HomeNavigationProductsBottomSheetDismiss {
                    override fun onDismiss() {
                        dismissAllowingStateLoss()
                    }
                })
        )
        CommandInvoker(commandManager)
    }

    private var contentView: DespegarScreen? = null
    private var viewReferenceName: String? = null
    private var despegarViewContext: List<DespegarScreen>? = null

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.getString(SCREEN_LIST)?.let { s ->
            val type = object : TypeToken<List<DespegarScreen>>() {}.type
            despegarViewContext = GsonParser.gson.fromJson(s, type)
        }
        // If the arguments are missing or no name matches, contentView stays null and nothing is
        // shown or run. With duplicate names, the first match wins.
        contentView = despegarViewContext?.find { it.name == viewReferenceName }

        contentView?.let { content ->
            content.sections?.let {
                binding.sectionsContainer.adapter = DespegarSectionAdapter(it, commandInvoker)
            }

            // Actions run even when the screen has no sections.
            commandInvoker.execute(content.actions)
        }
    }

    override fun getViewBinding(): BottomSheetBinding {
        return BottomSheetBinding.inflate(layoutInflater)
    }
}
