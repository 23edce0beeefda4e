/*
 * ViewPager that moves forward one page on a timer, wrapping from the last page back to the first.
 * Flipping runs only when four things hold: a positive interval is set, the window is visible, the
 * user is not dragging, and the adapter has more than one page. Every lifecycle, scroll, adapter
 * and interval change recomputes that condition in updateAutoFlipping, which posts or removes a
 * single delayed runnable. Each page selection reschedules the runnable, so the interval counts
 * from the latest page change.
 */
package com.ixnerex.home.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoFlipViewPager extends ViewPager {

    private long flipInterval;
    private boolean visible = false;
    private boolean autoFlipping = false;
    private boolean scrolling = false;

    /**
     * Runs once per post. The next tick is posted by the page-selected callback that
     * setCurrentItem triggers, not here. The autoFlipping check makes a post that is still pending
     * after flipping stopped do nothing.
     */
    private final Runnable flipRunnable = new Runnable() {

        @Override
        public void run() {
            if (autoFlipping) {
                showNextPage();
            }
        }
    };

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            restartAutoFlippingIfNeeded(position);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Only dragging pauses flipping; settling and idle both count as not scrolling.
            scrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);
            updateAutoFlipping();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            updateAutoFlipping();
        }

        @Override
        public void onInvalidated() {
            updateAutoFlipping();
        }
    };

    public AutoFlipViewPager(final Context context) {
        super(context);
        init();
    }

    public AutoFlipViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAutoFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both flags so the recomputed condition turns flipping off and removes the pending
        // post.
        visible = false;
        scrolling = false;
        updateAutoFlipping();
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == View.VISIBLE);
        if (!visible) {
            scrolling = false;
        }
        updateAutoFlipping();
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Moves the data observer to the new adapter, so later page-count changes keep updating
        // the flip state.
        final PagerAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        updateAutoFlipping();
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        // Re-adds the internal listener, so clearing listeners never stops the rescheduling on
        // page changes.
        addOnPageChangeListener(onPageChangeListener);
    }

    public long getFlipInterval() {
        return flipInterval;
    }

    public void setFlipInterval(final long flipInterval) {
        this.flipInterval = flipInterval;
        updateAutoFlipping();
    }

    private void showNextPage() {
        final PagerAdapter adapter = getAdapter();
        if ((adapter != null) && (adapter.getCount() > 1)) {
            // With 3 pages, item 2 goes to (2 + 1) % 3 = 0.
            final int nextItem = (getCurrentItem() + 1) % adapter.getCount();
            setCurrentItem(nextItem);
        }
    }

    private void updateAutoFlipping() {
        final PagerAdapter adapter = getAdapter();
        final boolean shouldFlip = (flipInterval > 0)
        && visible
        && !scrolling
        && (adapter != null)
        && (adapter.getCount() > 1);

        // Acts only when the condition changes, so repeated calls never post a second runnable.
        if (shouldFlip != autoFlipping) {
            if (shouldFlip) {
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }
            autoFlipping = shouldFlip;
        }
    }

    private void restartAutoFlippingIfNeeded(final int position) {
        if (autoFlipping) {
            removeCallbacks(flipRunnable);
            postDelayed(flipRunnable, flipInterval);
        }
    }

}
