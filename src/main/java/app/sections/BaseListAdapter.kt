/*
 * Base RecyclerView adapter with two modes chosen by the constructor. Mode 0 binds section items
 * through an ActionDispatcher. Mode 1 lists options for a SettingsHost, with a header row at
 * position 0 that the subclass binds. The invoker is cast to ActionDispatcher or SettingsHost
 * according to the mode, so the mode and the invoker type must agree. onCreateViewHolder inflates
 * option rows using the host's context.
 */
package app.sections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import actions.ActionDispatcher
import app.settings.OptionClickListener
import app.settings.OptionItem
import app.settings.OptionViewHolder
import settings.SettingsHost
import app.section.inflaters.SectionViewHolder
import com.gm.despegar.R

abstract class BaseListAdapter private constructor(
    private val viewMode: Int,
    var items: List<Any>,
    private val invoker: Any,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode 0: section rows, with the dispatcher as invoker.
     */
    constructor(items: List<Any>, invoker: ActionDispatcher
    ) : this(0, items, invoker)

    /**
     * Mode 1: option rows for the host, starting with an empty list.
     */
    constructor(
        host: SettingsHost
    ) : this(1, mutableListOf(), host)

    abstract fun onOptionSelected(option: String)

    /**
     * Position 0 is the header, so the option for a row is found at items[position - 1]. Nothing
     * is bound while the host has no hostState.
     */
    fun bindItem(holder: OptionViewHolder, position: Int) {
        val host = invoker as SettingsHost
        val stateSource = host.hostState ?: return

        // La posicion 0 la enlaza la subclase
        if (position == 0) {
            bindHolder(holder)
            return
        }

        val option = items[position - 1] as OptionItem
        val group = option.state.group
        // An option shows as enabled only when the snapshot holds a value for its group and its
        // own flag at index is true.
        val isEnabled = stateSource.snapshot().values[group] != null &&
            option.state.enabled[option.index]

        holder.title.text = option.label
        holder.indicator.visibility = when(isEnabled){
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
        holder.itemView.setOnClickListener(
            OptionClickListener(this, stateSource, group, option)
        )
    }
    abstract fun bindHolder(holder: OptionViewHolder)

    /**
     * Mode 1 adds one header row only when there are options. For example, 3 options give 4 rows
     * and 0 options give 0 rows.
     */
    final override fun getItemCount(): Int = when(viewMode) {
        0 -> items.size
        else -> when (items.isEmpty()) {
            true -> 0
            false -> items.size + 1
        }
    }

    /**
     * Only mode 0 uses the position as a stable id.
     */
    override fun getItemId(position: Int): Long = when(viewMode) {
        0 -> position.toLong()
        else -> super.getItemId(position)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when(viewMode) {
            0 -> (holder as SectionViewHolder).bindItem(items[position], invoker as ActionDispatcher)
            else -> bindItem(holder as OptionViewHolder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = (invoker as SettingsHost).context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.exo_styled_sub_settings_list_item, parent, false)
        return OptionViewHolder(view)
    }
}
