/*
 * Keeps SectionAdapter's count, item and id logic for bottom sheets but overrides getView. Each
 * section view is returned exactly as SectionInflater builds it, without the parent's
 * MATCH_PARENT/WRAP_CONTENT layout params and 16 toDp bottom margin.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.bottomSheet

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.SectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.inflater.SectionInflater
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

class BottomSheetSectionAdapter(
    context: Context,
    sections: List<DespegarSection>,
    invoker: CommandInvoker
) : SectionAdapter(context, sections, invoker) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return SectionInflater(sections[position], invoker)
            .inflateSection(context)
    }
}
