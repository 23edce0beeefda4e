/*
 * Shows a full-screen gallery of photos and videos, with one pager tab per media kind that has
 * items. The static start overloads pack everything into Intent extras, and innerOnCreate reads
 * them back. It then builds tabsInfo, with photos first and videos second, and hands that list to
 * a GalleryPagerAdapter. A pager position is always an index into tabsInfo, and the activity uses
 * that index to keep the action bar title matched to the visible tab. Videos are only kept when
 * the YouTube API service reports SUCCESS.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.VideoInfo;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultimediaGalleryActivity extends DespegarAbstractFragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String TITLE_EXTRA = "titleExtra";
	private static final String RELATED_PRODUCT_TYPES_EXTRA = "relatedProductTypesExtra";
	public static final int PHOTO_TYPE = 0;
	public static final int VIDEO_TYPE = 1;
	private List<String> photos;
	private List<VideoInfo> videos;
	private int photoIndex;
	private int videoIndex;
	private String screenViewName;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private String title;
	/**
	 * Holds at most two entries, in the order initTabsInfo adds them, so index 0 is the photo tab
	 * whenever photos exist.
	 */
	private List<GalleryTabInfo> tabsInfo = new ArrayList<>();
	
	public static void start(Context context, Integer photoIndex , List<String> photoBaseURLs, String title, List<ProductType> relatedProductTypes) {
		start( context, photoIndex , photoBaseURLs, title, relatedProductTypes, null);
	}
	
	/**
	 * Photo-only launches pass null for both the video index and the video list, so no video tab
	 * can appear.
	 */
	public static void start(Context context, Integer photoIndex , List<String> photoBaseURLs, String title, List<ProductType> relatedProductTypes, String screenViewName) {
		start(context, photoIndex, photoBaseURLs, null, null, title, relatedProductTypes, screenViewName);
	}
	
	public static void start(Context context, Integer photoIndex, List<String> photoBaseURLs, Integer videoIndex, List<VideoInfo> videoInfos, String title, List<ProductType> relatedProductTypes) {
		start(context, photoIndex, photoBaseURLs, videoIndex, videoInfos, title, relatedProductTypes, null);
	}
	
	public static void start(Context context, Integer photoIndex, List<String> photoBaseURLs, Integer videoIndex, List<VideoInfo> videoInfos, String title, List<ProductType> relatedProductTypes, String screenViewName) {
		Intent i = new Intent(context, MultimediaGalleryActivity.class);
		// The Integer is stored as a Serializable extra; a null index becomes a null extra, which
		// getIntExtra later reads back as 0.
		i.putExtra("photoIndex", photoIndex);
		// The cast needs the caller's list implementation to be Serializable, otherwise it throws
		// ClassCastException before the activity starts.
		i.putExtra("photoBaseURLs", (Serializable) photoBaseURLs);
		i.putExtra("videoIndex", videoIndex);
		i.putExtra("videoInfos", (Serializable) videoInfos);
		i.putExtra("screenViewName", screenViewName);
		i.putExtra(TITLE_EXTRA, title);
		i.putExtra(RELATED_PRODUCT_TYPES_EXTRA, (Serializable) relatedProductTypes);
		context.startActivity(i);
	}

	@Override
	public void innerOnCreate( Bundle savedInstanceState ) {
		super.innerOnCreate( savedInstanceState );
		setContentView( R.layout.shp_base_viewpager_activity );
		title = (String) getExtra(TITLE_EXTRA);
		photos = (List<String>) getExtra("photoBaseURLs");
		// If the service check fails, videos stays null and initTabsInfo adds no video tab, even
		// when video infos were passed.
		if (isYouTubeApiAvailable())
			videos = (List<VideoInfo>) getExtra("videoInfos");
		photoIndex = getIntent().getIntExtra("photoIndex", 0);
		videoIndex = getIntent().getIntExtra("videoIndex", 0);
		screenViewName = (String) getExtra("screenViewName");
		// Must run after photos, videos, title and both indices are read, because each tab entry
		// copies them; the adapter below is built from the result.
		initTabsInfo();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(), tabsInfo, screenViewName);
		viewPager.setAdapter(adapter);
		viewPager.setPageTransformer(false, new GalleryPageTransformer());
		viewPager.addOnPageChangeListener(this);
		// The tab strip is only shown when both a photo tab and a video tab exist.
		if (tabsInfo.size() > 1) {
			tabLayout = (TabLayout) findViewById(R.id.tabLayout);
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.setupWithViewPager(viewPager);
		}
		if (StringUtils.isNotBlank(title)) {
			if (getSupportActionBar() != null)
				if (tabsInfo.size() > 1) {
					getSupportActionBar().setElevation(0);
				}
			// Uses the first tab's title, which matches the page the pager opens on; this expects
			// tabsInfo to be non-empty, because get(0) on an empty list throws
			// IndexOutOfBoundsException.
			setTitle(getActionBarTitle(0));
		}
	}
	
	private boolean isYouTubeApiAvailable() {
		return YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this) == YouTubeInitializationResult.SUCCESS;
	}
	
	private void initTabsInfo() {
		if (!Lists.isNullOrEmpty(photos)) {
			tabsInfo.add(new GalleryTabInfo(PHOTO_TYPE, getString(R.string.shpPhotoGallery, title), getString(R.string.shpPhotoGalleryTab), photos, photoIndex));
		}
		if (!Lists.isNullOrEmpty(videos)) {
			tabsInfo.add(new GalleryTabInfo(VIDEO_TYPE, getString(R.string.shpVideoGallery, title), getString(R.string.shpVideoGalleryTab), videos, videoIndex));
		}
	}

	private String getActionBarTitle(int position) {
		// position comes straight from the pager, so it matches the tabsInfo index; for example,
		// position 1 returns the video tab's title.
		return tabsInfo.get(position).getActionBarTitle();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removing before adding stops the listener from being registered twice, since
		// innerOnCreate already added it before the first resume.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// While paused, page changes no longer update the title; onResume registers the listener
		// again.
		viewPager.removeOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the action bar title in step with the selected tab.
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(getActionBarTitle(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}



	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Read from the extra on each call; it returns null when the caller passed null.
		return (List<ProductType>) getExtra(RELATED_PRODUCT_TYPES_EXTRA);

	}

}
