/*
 * Inflates despegar_container, attaching it to parent by hand when asked, and wraps its root,
 * which must be a RecyclerView, in the binding.
 */
package ui.container

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gm.despegar.R
import databinding.DespegarContainerBinding

object DespegarContainerInflater {
    val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> DespegarContainerBinding = { inflater, parent, attachToParent ->
        val view = inflater.inflate(R.layout.despegar_container, parent, false)

        if (attachToParent) {
            // Inflation passes false, so parent must be non-null whenever attachToParent is true.
            parent!!.addView(view)
        }
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val recyclerView = view as RecyclerView

        DespegarContainerBinding(recyclerView, recyclerView)
    }
}
