/*
 * Pins the search box title's bottom edge to its container's bottom and hides the subtitle.
 */
package com.ixnerex.whitelabel.navigationbar.ui.constraints

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSearchBoxMainViewBinding

internal class SearchBoxHandlerConstraints(
    private val searchBox: WlToolbarSearchBoxMainViewBinding,
) {

    fun updateConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning first keeps every existing constraint in the container, so only the title's
        // bottom connection changes when the set is applied.
        constraintSet.clone(searchBox.searchBoxContainer)
        constraintSet.connect(searchBox.title.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.applyTo(searchBox.searchBoxContainer)
        searchBox.subTitle.visibility = View.GONE
    }

}
