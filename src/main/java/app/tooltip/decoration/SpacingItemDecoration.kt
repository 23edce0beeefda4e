/*
 * Adds spacing around RecyclerView items according to the component style and, for cards, the
 * column count. Each call reads the item's adapter position and sets some sides of outRect from
 * the wl_grid_space_item_decoration dimension resources; sides it does not set are left as they
 * came in.
 */
package app.tooltip.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.gm.despegar.R

class SpacingItemDecoration(
    private val style: ComponentStyle,
    private val columns: Int
) : RecyclerView.ItemDecoration() {

    /**
     * getDimension returns pixels as a float and toInt() drops the fraction, so 8.75 px becomes 8.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (style) {
            // Only the first three positions get an offset: 0 a right gap, 1 a bottom gap, 2 a top
            // gap.
            ComponentStyle.LARGE -> {
                when (parent.getChildAdapterPosition(view)) {
                    0 -> {
                        outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                    }
                    1 -> {
                        outRect.bottom = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                    }
                    2 -> {
                        outRect.top = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()

                    }
                }
            }
            ComponentStyle.SMALL -> {
                // Every item gets a bottom gap, and nonzero odd positions also get a left gap;
                // position 3 gets left and bottom, and 4 only bottom. rem keeps the sign, so -1
                // counts as odd.
                if (parent.getChildAdapterPosition(view) != 0) {
                    if (parent.getChildAdapterPosition(view).rem(2) != 0){
                        outRect.left = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                    }
                    outRect.bottom = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                } else {
                    outRect.bottom = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                }
            }
            ComponentStyle.CARDS -> {
                // CARDS: -1 (NO_POSITION) when the holder has no adapter position. That value gets
                // only a left gap and no top gap below.
                val position = parent.getChildViewHolder(view).absoluteAdapterPosition
                // With odd columns, item 0 stands alone with a zero bottom and pairs start at 1;
                // for columns 3, position 1 gives 1 % 2 - 1 = 0 (right gap) and 2 gives -1 (left
                // gap).
                val usesOddColumns = columns % 2 == 1
                if (usesOddColumns && position == 0) {
                    outRect.bottom = 0
                    return
                }

                val adjustedPosition = if (usesOddColumns) position % 2 - 1 else position % 2
                if (adjustedPosition == 0) {
                    outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                } else {
                    outRect.left = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                }

                // The top gap skips the first row: only item 0 with odd columns, positions 0 and 1
                // with even columns.
                val needsTopSpace = if (usesOddColumns) {
                    position >= 1
                } else {
                    position > 1
                }

                if (needsTopSpace) {
                    outRect.top = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_16).toInt()
                }
            }
            ComponentStyle.PRODUCT -> {
                // Positions 0 to 2 get the larger top gap; every item, including -1, gets the
                // bottom gap.
                val position = parent.getChildAdapterPosition(view)
                if (position in 0..<3) {
                    outRect.top = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_24).toInt()
                }
                outRect.bottom = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_16).toInt()
            }
            ComponentStyle.CARROUSEL -> {
                // The first item gets only a right gap, later items get both sides, and position
                // -1 gets none.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                }else if(parent.getChildAdapterPosition(view) > 0){
                    outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                    outRect.left = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
                }
            }
            else -> {}
        }
    }
}
