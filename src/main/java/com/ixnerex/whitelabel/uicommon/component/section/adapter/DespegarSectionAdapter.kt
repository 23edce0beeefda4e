package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.inflater.SectionInflater
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/**
 * The sections of a screen in a RecyclerView (the bottom sheets' sectionsContainer): each row holds
 * the view SectionInflater builds for its section, rebuilt on every bind.
 */
class DespegarSectionAdapter(
    private val sections: List<DespegarSection>,
    private val invoker: CommandInvoker
) : RecyclerView.Adapter<DespegarSectionAdapter.SectionRowHolder>() {

    class SectionRowHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    override fun getItemCount(): Int = sections.size

    /** The sheet's section list (despegar_bottom_sheet sets none) gets a vertical layout manager. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionRowHolder {
        val container = FrameLayout(parent.context)
        container.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return SectionRowHolder(container)
    }

    override fun onBindViewHolder(holder: SectionRowHolder, position: Int) {
        val section = sections[position]
        holder.container.removeAllViews()
        holder.container.addView(SectionInflater(section, invoker).inflateSection(holder.container.context))
        // As the section holders do: a section waiting on its "api_call" (no containers yet) stays
        // hidden, and the section's actions run on each bind.
        val waitsOnApiCall = section.actions?.any { it.actionType == "api_call" } == true && section.containers == null
        holder.container.visibility = if (waitsOnApiCall) View.GONE else View.VISIBLE
        section.actions?.let { invoker.execute(it) }
    }
}
