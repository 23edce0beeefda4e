/*
 * Adds horizontal margins to offer cells and String items in a staggered grid. For each view, it
 * looks up the item at the view's adapter position through the fragment's adapter, and only
 * OfferItemContainer or String items get offsets. Full-span cells get offsetPx on both sides.
 * Other cells get it on one side only, chosen by their span.
 */
package com.ixnerex.home.ui.homelist;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.home.domain.OfferItemContainer;

public class HomeItemOfferItemDecoration extends RecyclerView.ItemDecoration {

  private final int offsetPx;
  private final AbstractRecyclerFragment abstractRecyclerFragment;

  public HomeItemOfferItemDecoration(AbstractRecyclerFragment abstractRecyclerFragment, int offsetDimenId) {
    // The dimension resource is converted to pixels once here, so every getItemOffsets call reuses
    // the same value.
    offsetPx = ScreenUtils.convertDimenToPixel(offsetDimenId);
    this.abstractRecyclerFragment = abstractRecyclerFragment;
  }


  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // The cast assumes the list is laid out by a StaggeredGridLayoutManager; other layout params
    // throw ClassCastException.
    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

    int adapterPosition = parent.getChildAdapterPosition(view);

    Object item = abstractRecyclerFragment.getAdapter().getItem(adapterPosition);
    if (item instanceof OfferItemContainer || item instanceof String) {

      //The header does not have any margin to completely fill the screen.
      if (lp.isFullSpan()) {
        outRect.left = offsetPx;
        outRect.right = offsetPx;
      } else {
        // With two spans, span 0 gets offsetPx on the left and span 1 gets it on the right, so the
        // outer edges are padded. The side between columns keeps whatever super set.
        int spanIndex = lp.getSpanIndex();
        outRect.left = spanIndex == 0 ? offsetPx : outRect.left;
        outRect.right = spanIndex > 0 ? offsetPx : outRect.right;
      }

    }
  }
}
