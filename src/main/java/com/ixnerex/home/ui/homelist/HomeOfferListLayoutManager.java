package com.ixnerex.home.ui.homelist;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout manager that always reports support for predictive item animations.
 */
public class HomeOfferListLayoutManager extends StaggeredGridLayoutManager {

  public HomeOfferListLayoutManager(int spanCount, int orientation) {
    super(spanCount, orientation);
  }

  /**
   * Returning true makes RecyclerView run predictive animations with this staggered grid.
   */
  @Override
  public boolean supportsPredictiveItemAnimations(){
    return true;
  }
}
