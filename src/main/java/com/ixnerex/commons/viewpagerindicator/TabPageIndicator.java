/*
 * Builds a horizontally scrolling row of text tabs, one per adapter page, and keeps the selected
 * tab in step with the pager. setViewPager must come first: it subscribes this view to the pager
 * and builds the tabs. From then on, both page selection and tab taps go through setCurrentItem,
 * which moves the pager, marks one tab and centers it. Page events are passed on to the listener
 * from setOnPageChangeListener.
 */
package com.ixnerex.commons.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of the ViewPager titled with the adapter's page title; the current page's
 * tab is selected and a tap on a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Given in density-independent pixels and converted per screen in notifyDataSetChanged: at
	 * density 2.0 it gives 32 px left and right and 16 px top and bottom.
	 */
	private static final int TAB_PADDING_DP = 16;
	/**
	 * The selected tab's text is dark, the others' grey.
	 */
	private static final ColorStateList TAB_TEXT_COLORS = new ColorStateList(
		new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} }, new int[] { Color.BLACK, Color.GRAY });

	/**
	 * Holds one TextView per page, and a child's index equals its page position, which
	 * setCurrentItem relies on.
	 */
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Receives the page events the pager sends here; while it is null, nothing is forwarded.
	 */
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Unsubscribes from a previous pager so that it no longer moves these tabs.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	private void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter yields no tabs.
		int count = adapter != null ? adapter.getCount() : 0;
		int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// Copied into a final local so that each click listener keeps its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(TAB_TEXT_COLORS);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The rebuilt tabs start unselected, so the tab of the pager's current page is selected
		// here.
		setCurrentItem(viewPager.getCurrentItem());
	}

	/**
	 * Shows the page and selects (and scrolls to) its tab.
	 */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("The ViewPager has not been set");
		}
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// Centers the tab: in a view 400 px wide, a 100 px tab at left 300 scrolls to 300
				// - 150 = 150. An item with no tab leaves every tab unselected.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the tabs before forwarding to the listener.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
