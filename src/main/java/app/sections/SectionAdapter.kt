/*
 * Shows DespegarSection items, choosing each row's layout from the section's style.
 * getItemViewType returns the style's ordinal as the view type. onCreateViewHolder maps that
 * ordinal back to a VariantSectionViewHolder with the matching binding inflater. Binding is then
 * left to the holder, which receives the dispatcher. Every item must be a DespegarSection, or the
 * cast in getItemViewType fails.
 */
package app.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import actions.ActionDispatcher
import app.section.inflaters.SectionCardItemBindingInflater
import app.section.inflaters.SectionH1ItemBindingInflater
import app.section.inflaters.SectionH2ItemBindingInflater
import app.section.inflaters.SectionH3ItemBindingInflater
import app.section.inflaters.SectionH3SofiaXs2ItemBindingInflater
import app.section.inflaters.SectionViewHolder
import app.section.inflaters.VariantSectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

class SectionAdapter(
    var items: List<Any>,
    private val invoker: ActionDispatcher,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The item id is simply the row position.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SectionViewHolder).bindItem(items[position], invoker)
    }

    override fun getItemViewType(position: Int): Int {
        // A section with no style is given the BLANK view type, so it shares BLANK's default
        // holder.
        val style: SectionStyle? = (items[position] as DespegarSection).style
        return when(style){
            null -> SectionStyle.BLANK.ordinal
            else -> style.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Several styles share one layout. For example, H1_DEFAULT and H1_BENEFIT both use the H1
        // inflater with third argument 2. Each layout group passes its own number, from 1 to 5.
        return when (viewType) {
            SectionStyle.BLANK.ordinal -> {
                VariantSectionViewHolder(parent)
            }
            SectionStyle.CARD.ordinal -> {
                VariantSectionViewHolder(parent, bind = SectionCardItemBindingInflater.inflater, 1)
            }
            SectionStyle.H1_DEFAULT.ordinal, SectionStyle.H1_BENEFIT.ordinal -> {
                VariantSectionViewHolder(parent, bind = SectionH1ItemBindingInflater.inflater, 2)
            }
            SectionStyle.H2_DEFAULT.ordinal, SectionStyle.H2_BENEFIT.ordinal -> {
                VariantSectionViewHolder(parent, bind = SectionH2ItemBindingInflater.inflater, 3)
            }
            SectionStyle.H3_DEFAULT.ordinal,
            SectionStyle.H3_SELECTED.ordinal,
            SectionStyle.H3_BENEFIT.ordinal -> {
                VariantSectionViewHolder(parent, bind = SectionH3ItemBindingInflater.inflater, 4)
            }
            SectionStyle.H3_SOFIA_XS2.ordinal -> {
                VariantSectionViewHolder(parent, bind = SectionH3SofiaXs2ItemBindingInflater.inflater, 5)
            }
            else -> {
                // Any style not listed above gets the same default holder as BLANK.
                VariantSectionViewHolder(parent)
            }
        }
    }
}
