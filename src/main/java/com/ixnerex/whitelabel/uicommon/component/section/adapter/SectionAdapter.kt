/*
 * Backs a BaseAdapter with a list of DespegarSection, where each position maps to one section and
 * the index doubles as the item id. Every getView call builds a fresh view with SectionInflater,
 * and convertView is ignored.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.BaseAdapter
import android.widget.LinearLayout

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.inflater.SectionInflater
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.extentions.toDp

open class SectionAdapter(
    protected val context: Context,
    protected val sections: List<DespegarSection>,
    protected val invoker: CommandInvoker
) : BaseAdapter() {

    override fun getCount(): Int = sections.size

    override fun getItem(position: Int): Any = sections[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = SectionInflater(sections[position], invoker).inflateSection(context)
        // Gives each section full width, wrapped height and a bottom margin of 16 converted by
        // toDp, which spaces the stacked sections apart.
        view.layoutParams =
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(0, 0, 0, 16.toDp())
            }
        return view
    }
}
