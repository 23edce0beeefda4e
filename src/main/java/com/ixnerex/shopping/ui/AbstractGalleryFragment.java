/*
 * Shows a gallery as a swipeable pager with a horizontal thumbnail strip and keeps the two in
 * step. Dragging the pager scrolls the strip along with it, and settling or an idle page change
 * selects the matching thumbnail. Picking a thumbnail animates the pager to that page. Subclasses
 * provide both adapters, the starting index and an optional screen name for tracking. The fields
 * hold the last scroll state, position and offset, so each scroll callback passes the strip only
 * the change since the previous one.
 */
package com.ixnerex.shopping.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.horizontallistview.HorizontalVariableListView;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.shopping.R;

import org.slf4j.Logger;

public abstract class AbstractGalleryFragment extends AbstractFragment implements ViewPager.OnPageChangeListener {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractGalleryFragment.class);
	
	private ViewPager viewPager;
	private HorizontalVariableListView thumbnailListView;

	private int currentState;
	private int currentPosition;
	private float currentPositionOffset;
	private PagerAdapter adapter;
	private ListAdapter thumbnailsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance, with its adapters and scroll state, survives configuration changes; views
		// are still rebuilt and rebound in onViewCreated.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shp_multimedia_gallery, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.viewPager = (ViewPager) this.findView(R.id.viewPager);
		this.thumbnailListView = (HorizontalVariableListView) this.findView(R.id.thumbnails);

		// The adapters must be fetched before the init methods, which bind these fields to the
		// views.
		adapter = getPagerAdapter();
		thumbnailsAdapter = getThumbnailsAdapter();
		
		initViewPager();
		initThumbnailListView();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onPageScrollStateChanged(int newState) {
		LOGGER.debug("onPageScrollStateChanged: " + newState);
		// When a drag starts, the current page at zero offset becomes the baseline for the
		// incremental strip scrolling in onPageScrolled.
		if (newState == ViewPager.SCROLL_STATE_DRAGGING && currentState != ViewPager.SCROLL_STATE_DRAGGING) {
			currentPosition = viewPager.getCurrentItem();
			currentPositionOffset = 0;
		} else if(newState == ViewPager.SCROLL_STATE_SETTLING && currentState != ViewPager.SCROLL_STATE_SETTLING) {
			// As soon as settling begins, the thumbnail for the pager's current item is selected
			// with animation.
			thumbnailListView.setSelectedPosition(viewPager.getCurrentItem(), true);
		}
		// Stored so that the other callbacks can branch on the last known state.
		currentState = newState;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The strip follows the pager only while dragging. Each call passes the previous and new
		// position and offset, then stores the new pair as the next baseline.
		if (currentState != ViewPager.SCROLL_STATE_IDLE && currentState != ViewPager.SCROLL_STATE_SETTLING){
			thumbnailListView.smoothScrollOffset(currentPosition, position, currentPositionOffset, positionOffset);
			currentPosition = position;
			currentPositionOffset = positionOffset;
		}
	}

	@Override
	public void onPageSelected(int position) {
		LOGGER.debug("onPageSelected: " + position);
		// Selections during a drag or settle are handled by onPageScrollStateChanged, so only idle
		// selections update the strip here.
		if(currentState == ViewPager.SCROLL_STATE_IDLE) {
			thumbnailListView.setSelectedPosition(position, true);
		}
	}
	
	private void initViewPager() {
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getDefaultIndex());
		// Registered after the start page is set, so that initial move does not reach this
		// fragment's callbacks.
		viewPager.addOnPageChangeListener(this);
	}

	private void initThumbnailListView() {
		thumbnailListView.setAdapter(thumbnailsAdapter);
		thumbnailListView.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
		thumbnailListView.setGravity(Gravity.CENTER);
		thumbnailListView.setEdgeGravityY(Gravity.CENTER);
		thumbnailListView.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener() {
			@Override
			public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
				thumbnailListView.setSelectedPosition(position, true);
				return false;
			}
		});
		thumbnailListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a thumbnail animates the pager to the same index and brings that
				// thumbnail into view.
				viewPager.setCurrentItem(position, true);
				thumbnailListView.smoothScrollToPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The strip starts at the same default index as the pager and is selected without
		// animation.
		thumbnailListView.setSelectedPosition(getDefaultIndex(), false);
		thumbnailListView.smoothScrollToPosition(getDefaultIndex());
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		// Screen tracking on start happens only when a subclass supplies a gallery screen name.
		return getGalleryScreenViewName() != null;
	}

	@Override
	public String getScreenViewName() {
		return getGalleryScreenViewName();
	}

	protected abstract int getDefaultIndex();

	protected abstract PagerAdapter getPagerAdapter();
	
	protected abstract ListAdapter getThumbnailsAdapter();
	
	protected abstract String getGalleryScreenViewName();
}
