package com.ixnerex.commons.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current. It listens to the pager's page changes
 * and passes them on to its own listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager viewPager);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
