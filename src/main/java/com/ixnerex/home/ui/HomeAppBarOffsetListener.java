/*
 * Reacts to the home app bar collapsing. It fades the header text and title early in the collapse
 * and shrinks the products view to three quarters. It widens that view so the scaled result still
 * spans its parent.
 */
package com.ixnerex.home.ui;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;

class HomeAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final HomeFragment homeFragment;
    private int previousOffset;
    private final View productsView;
    private final View titleView;

    HomeAppBarOffsetListener(final HomeFragment homeFragment, final View productsView, final View titleView) {
        this.homeFragment = homeFragment;
        this.productsView = productsView;
        this.titleView = titleView;
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        // Skips repeated offsets. previousOffset starts at 0, so an initial offset of 0 is
        // ignored.
        if (previousOffset != verticalOffset) {
            previousOffset = verticalOffset;

            // offsetPercent goes from 0 (expanded) to -1 (collapsed)
            final float offsetPercent = (float) verticalOffset / appBarLayout.getTotalScrollRange();
            // Half collapsed: scale = -0.5 * 0.25 + 1 = 0.875. Alpha reaches 0 at a fifth of the
            // range: -0.2 * 5 + 1 = 0.
            final float finalScroll = Math.min(1f, Math.max(.75f, offsetPercent * .25f + 1f));
            final float finalAlpha = Math.max(0f, offsetPercent * 5 + 1f);

            homeFragment.setHeaderTextViewsAlpha(finalAlpha);

            titleView.setAlpha(homeFragment.getHeaderTextViewsAlpha());

            // Posted to the view's queue, so the scale and width change run after this callback
            // returns.
            productsView.post(new Runnable() {

                @Override
                public void run() {
                    int appbarWidth = ((View) productsView.getParent()).getWidth();
                    productsView.setScaleX(finalScroll);
                    productsView.setScaleY(finalScroll);

                    // widen the view so that, once scaled down, it still fills its parent
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) productsView.getLayoutParams();
                    // A 1000 px parent at scale 0.8 gives width 1250, which shows as 1000 px once
                    // scaled.
                    p.width = Math.round(appbarWidth/finalScroll);

                    productsView.requestLayout();
                }
            });
        }
    }

}
