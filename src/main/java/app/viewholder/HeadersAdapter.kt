package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.gm.despegar.R
import com.google.android.material.textfield.TextInputEditText
import viewbinding.ContentBinding

// The editable list of debug request headers (name / value rows, each with a delete button).
class HeadersAdapter : RecyclerView.Adapter<ItemHolder>() {

    val items: ArrayList<Pair<String, String>> = ArrayList()

    /** The list this adapter is shown in; null until the screen assigns it. */
    var host: RecyclerView? = null

    /**
     * Values come from the row holders obtained through host where a row is bound, so typed edits
     * are picked up; rows without a bound holder use items. Pairs whose trimmed key or value is
     * blank are dropped. A null host returns an
     * empty list.
     */
    val nonEmptyHeaders: ArrayList<Pair<String, String>>
        get() {
            val headers = ArrayList<Pair<String, String>>()
            (0 until items.size).forEach { index ->
                var headerKey = ""
                var headerValue = ""
                val viewHolder = host?.findViewHolderForAdapterPosition(index)
                if (viewHolder is ItemHolder) {
                    val binding = viewHolder.binding
                    headerKey = (binding.topErrorImage as TextInputEditText).text?.let { it.toString().trim() } ?: ""
                    headerValue = (binding.topMessage as TextInputEditText).text?.let { it.toString().trim() } ?: ""
                } else if (host != null) {
                    headerKey = items[index].first.trim()
                    headerValue = items[index].second.trim()
                }
                if (headerKey.isNotBlank() && headerValue.isNotBlank()) {
                    headers.add(Pair(headerKey, headerValue))
                }
            }
            return headers
        }

    override fun getItemCount(): Int = items.size

    private fun storeTypedText() {
        val list = host ?: return
        (0 until items.size).forEach { index ->
            val rowHolder = list.findViewHolderForAdapterPosition(index)
            if (rowHolder is ItemHolder) {
                val rowBinding = rowHolder.binding
                items[index] = Pair(
                    (rowBinding.topErrorImage as TextInputEditText).text?.toString() ?: "",
                    (rowBinding.topMessage as TextInputEditText).text?.toString() ?: "")
            }
        }
    }

    override fun onCreateViewHolder(view: ViewGroup, type: Int): ItemHolder {
        val root = LayoutInflater.from(view.context).inflate(R.layout.item_header, view, false)
        var missingId = R.id.deleteHeaderButton
        val deleteButton = ViewBindings.findChildViewById<View>(root, R.id.deleteHeaderButton) as ImageButton?
        if (deleteButton != null) {
            missingId = R.id.headerKeyInput
            val keyInput = ViewBindings.findChildViewById<View>(root, R.id.headerKeyInput) as TextInputEditText?
            if (keyInput != null) {
                missingId = R.id.headerValueInput
                val valueInput = ViewBindings.findChildViewById<View>(root, R.id.headerValueInput) as TextInputEditText?
                if (valueInput != null) {
                    // delete button -> topSubmitButton, key -> topErrorImage, value -> topMessage
                    val binding = ContentBinding(root as ConstraintLayout, deleteButton, keyInput, valueInput, 7)
                    // The holder keeps this adapter so its delete button can edit items.
                    return ItemHolder(this, binding)
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val header = items[position]
        val binding = holder.binding
        (binding.topErrorImage as TextInputEditText).setText(header.first)
        (binding.topMessage as TextInputEditText).setText(header.second)
        val adapter = holder.presenter
        (binding.topSubmitButton as ImageButton).setOnClickListener {
            // position is captured at bind time. notifyDataSetChanged rebinds every row,
            // so each delete listener gets its current position again.
            adapter.storeTypedText()
            adapter.items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }
}
