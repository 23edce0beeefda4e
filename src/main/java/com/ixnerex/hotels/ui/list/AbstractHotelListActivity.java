/*
 * Base screen for hotel lists. It inflates a layout with one container and, on first launch, adds
 * the list fragment that a subclass creates. Selections, menus and size changes are routed through
 * that container. Picking a hotel opens the details screen with the current search. The menu
 * resource and option clicks fall back to the fragment in the container when the base class
 * supplies none or does not consume the item. When the root view's height changes, an open
 * destination re-search dialog is recentred.
 */
package com.ixnerex.hotels.ui.list;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.HotelSelectionListener;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.ui.map.HotelItem;
import com.ixnerex.hotels.ui.map.HotelMapSelectionListener;
import com.ixnerex.promotions.PromotionsApi;

public abstract class AbstractHotelListActivity extends DespegarAbstractFragmentActivity implements HotelSelectionListener, HotelMapSelectionListener<HotelSearch> {

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {

		super.innerOnCreate(savedInstanceState);

		setContentView(R.layout.htl_list_activity);

		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// fragment, and adding it again would put a second fragment under the same tag.
		if (savedInstanceState == null) {
			Fragment listFragment = createListFragment();
			// The activity's intent extras become the fragment's arguments, so the subclass
			// fragment reads the same input the activity was started with.
			listFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.hotelListContainer, listFragment, HotelListFragment.class.getSimpleName()).commit();
		}

		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
	}

	@Override
	public void onHotelSelected(HotelItem hotelItem, HotelSearch hotelSearch) {
		HotelDetailsActivity.start(this, hotelSearch, hotelItem.getHotelId());
	}

	protected abstract Boolean isAvailabilityButtonEnabled();	

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return true;
	}

	@Override
	public Long getLocationFrequency() {
		return LocalizationManager.DEFAULT_FREQUENCY;
	}

	protected abstract Fragment createListFragment();

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Height-change callbacks are requested only when ScreenUtils reports a screen under seven
		// inches.
		return ScreenUtils.isLessThan7Inches();
	}

	@Override
	protected int getRootViewId() {
		return R.id.hotelListContainer;
	}

	@Override
	protected void onRootViewHeightChanged(int newHeight) {
		DialogFragment fragmentByTag = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
			ReSearchHotelDestinationDialogFragment.class.getSimpleName());

		if (fragmentByTag != null) {
			Window window = fragmentByTag.getDialog().getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Gravity CENTER with a y offset of 0 puts the re-search dialog in the middle of the
			// window and drops any earlier vertical offset.
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.y = 0;
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public Integer getMenuResourceId() {
		Integer menuRes = super.getMenuResourceId();

		// The container's fragment is asked only when the base class returns no menu, and only if
		// that fragment implements FragmentIf; otherwise null is returned.
		if (menuRes == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.hotelListContainer);
			
			if (fragment != null && fragment instanceof FragmentIf) {
				menuRes = ((FragmentIf) fragment).getMenuResourceId();
			}
		}

		return menuRes;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Because of the short-circuit, the fragment sees the item only when the base class
		// returns false.
		return super.onOptionsItemSelected(item) || onFragmentOptionsItemSelected(item);
	}

	private Boolean onFragmentOptionsItemSelected(MenuItem item) {
		// Null when the container is empty, and in that case the item counts as not handled.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.hotelListContainer);
		
		if (fragment != null) {
			return fragment.onOptionsItemSelected(item);
		}

		return false;
	}	
}
