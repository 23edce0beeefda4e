/*
 * A function object that maps a view to something next to it in the view tree. Kind 0 returns the
 * parent view; any other kind returns the saved-state owner tag, or null.
 */
package app.viewtree

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import com.gm.despegar.R

class ViewLookup(private val kind: Int) : (View) -> Any? {
    companion object {
        val SAVED_STATE_OWNER = ViewLookup(1)
        val PARENT_VIEW = ViewLookup(0)
    }

    override fun invoke(view: View): Any? {
        return if (kind == 0) {
            view.getParent() as? View
        } else {
            val saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
            // The safe cast returns null when the tag is missing or has another type.
            view.getTag(saved_state_registry_owner) as? SavedStateRegistryOwner
        }
    }

}
