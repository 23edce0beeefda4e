/*
 * Supplies one gallery fragment per tab entry, choosing a photo or video gallery by tab type. Each
 * fragment is passed the tab's item list, starting index, screen view name and a loading
 * placeholder image, while titles and count come straight from the tab list.
 */
package com.ixnerex.shopping.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnerex.shopping.R;

import java.util.List;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

	private static final int DEFAULT_IMAGE_ID = R.drawable.shp_img_hotel_loading;

	List<GalleryTabInfo> tabsInfo;
	String screenViewName;
	
	public GalleryPagerAdapter(FragmentManager fm, List<GalleryTabInfo> tabsInfo, String screenViewName) {
		super(fm);
		this.tabsInfo = tabsInfo;
		this.screenViewName = screenViewName;
	}

	@Override
	public Fragment getItem(int pos) {
		GalleryTabInfo tabInfo = tabsInfo.get(pos);
		AbstractGalleryFragment fragment;
		// tab type 0 holds photos, 1 holds videos
		switch (tabInfo.getTabType()) {
			case 0:
				// The raw List cast lets the wildcard-typed tab list be passed to the factory
				// method.
				fragment = PhotoGalleryFragment.newInstance((List)tabInfo.getTabInfo(), tabInfo.getDefaultIndex(), screenViewName, DEFAULT_IMAGE_ID);
				break;
			case 1:
				fragment = VideoGalleryFragment.newInstance((List)tabInfo.getTabInfo(), tabInfo.getDefaultIndex(), screenViewName, DEFAULT_IMAGE_ID);
				break;
			// Tab types other than 0 and 1 produce no fragment.
			default:
				fragment = null;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabsInfo.get(position).getTabTitle();
	}

	@Override
	public int getCount() {
		return tabsInfo.size();
	}
}
