/*
 * Holds the settings for one gallery tab: a type code, titles for the action bar and tab, the list
 * of items it shows, and the index to open first. GalleryPagerAdapter builds a photo gallery for
 * type 0 and a video gallery for type 1, and casts the item list to a raw List.
 */
package com.ixnerex.shopping.ui;

import java.util.List;

public class GalleryTabInfo {

	private int tabType;
	private String actionBarTitle;
	private String tabTitle;
	/**
	 * The element type is left open; the consumer interprets the items according to tabType.
	 */
	private List<? extends Object> tabInfo;
	private int defaultIndex;

	public GalleryTabInfo(){}
	
	public GalleryTabInfo(int tabType, String actionBarTitle, String tabTitle,
			List<? extends Object> tabInfo, int defaultIndex) {
		super();
		this.tabType = tabType;
		this.actionBarTitle = actionBarTitle;
		this.tabTitle = tabTitle;
		this.tabInfo = tabInfo;
		this.defaultIndex = defaultIndex;
	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public String getActionBarTitle() {
		return actionBarTitle;
	}

	public void setActionBarTitle(String actionBarTitle) {
		this.actionBarTitle = actionBarTitle;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public List<? extends Object> getTabInfo() {
		return tabInfo;
	}

	public void setTabInfo(List<? extends Object> tabInfo) {
		this.tabInfo = tabInfo;
	}

	public int getDefaultIndex() {
		return defaultIndex;
	}

	public void setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
	}

}
