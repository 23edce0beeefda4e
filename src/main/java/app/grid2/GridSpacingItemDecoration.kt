/*
 * Adds horizontal spacing between grid columns, using the adapter position modulo the span count
 * to tell the first, last and middle columns apart.
 */
package app.grid2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.gm.despegar.R

class GridSpacingItemDecoration(
    val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With spanCount 3, position 0 gets only a right gap, position 2 only a left gap, and
        // position 1 both. With spanCount 1, every item takes this first branch.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
        } else if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {
            outRect.left = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
        } else {
            outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
            outRect.left = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
        }
    }

}
