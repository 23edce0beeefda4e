/*
 * Builds its screen in code: a vertical LinearLayout inside a ScrollView, with one inflated row
 * for each debug value. Each row gets a SectionClickListener holding its index. This activity is
 * passed to that listener as the DebugPresenter, which exposes the view model through state() and
 * copies text to the clipboard through select().
 */
package com.ixnerex.whitelabel.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gm.despegar.R
import debug.DebugPresenter
import debug.DebugViewModel
import debug.DebugViewModelProvider
import debug.SectionClickListener

/**
 * The debug panel (route "debugPanel", AppNavigator.getDebugSettingsIntent): the debug view model's
 * values (version, tracking and installation ids) as title/value rows; tapping a row copies its value.
 */
class DebugSettingsActivity : AppCompatActivity(), DebugPresenter {

    /**
     * The factory builds a DebugViewModelProvider, and viewModels keeps that instance across
     * configuration changes of this activity.
     */
    private val viewModel: DebugViewModel by viewModels {
        viewModelFactory { initializer { DebugViewModelProvider() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ScrollView wrapping this list lets the rows scroll when they grow taller than the
        // screen.
        val items = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(items) })
        // In SectionClickListener's section order.
        listOf(
            R.string.finA_debug_version_code to viewModel.versionCode,
            R.string.finA_debug_version_name to viewModel.versionName,
            R.string.finA_debug_tracking_id to viewModel.trackingId,
            R.string.finA_debug_installation_id to viewModel.installationId,
        ).forEachIndexed { section, (title, value) ->
            val row = layoutInflater.inflate(R.layout.item_clickable, items, false)
            // The ?. calls leave a field unset, rather than throwing, when item_clickable has no
            // view with that id.
            row.findViewById<TextView>(R.id.itemTitle)?.setText(title)
            row.findViewById<TextView>(R.id.itemSubtitle)?.text = value
            // section is the list index (0 for the version code, 3 for the installation id), so
            // reordering the list changes which section a row reports.
            row.setOnClickListener(SectionClickListener(this, section))
            items.addView(row)
        }
    }

    override fun state(): DebugViewModel = viewModel

    override fun select(value: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // A null value is copied as an empty string; the label is the clip's description, not part
        // of the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.finA_debug_copied_label), value.orEmpty()))
    }
}
