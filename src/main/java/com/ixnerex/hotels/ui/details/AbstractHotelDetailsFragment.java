package com.ixnerex.hotels.ui.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.wishlist.WishListActionConnector;
import com.ixnerex.hotels.usecase.wishlist.AddOrRemoveHotelItemFromWishListUseCase;
import com.ixnerex.hotels.util.HotelsIntentConstants;

/**
 * Base of the hotel detail screens. It keeps the search and the availability the detail was
 * opened with (from the arguments, or the saved state after a restore), and runs the two toolbar
 * actions every detail has: add to or remove from the wish list, and share. Subclasses say when
 * the detail is loaded, which hotel it is and whether sharing applies.
 */
public abstract class AbstractHotelDetailsFragment extends AbstractFragment {

	protected HotelSearch hotelSearch;

	protected HotelAvailabilityMapi hotelAvailability;

	protected CurrentConfiguration currentConfiguration;

	/**
	 * Set by subclasses once the detail is loaded; null keeps the share action hidden.
	 */
	protected Intent shareIntent;

	private AddOrRemoveHotelItemFromWishListUseCase addOrRemoveHotelItemFromWishListUseCase;

	private WishListActionConnector wishListActionConnector;
	private boolean wishListStateLoaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		if (savedInstanceState != null) {
			hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HotelsIntentConstants.HOTEL_SEARCH_EXTRA);
			hotelAvailability = (HotelAvailabilityMapi) savedInstanceState.getSerializable(HotelsIntentConstants.HOTEL_EXTRA);
		} else {
			hotelSearch = getArgument(HotelsIntentConstants.HOTEL_SEARCH_EXTRA);
			hotelAvailability = getArgument(HotelsIntentConstants.HOTEL_EXTRA);
		}
		// The site's check-in range, as the list gives its searches: a search built without the
		// configuration (the hotels API's, a price alert's, the wishlist's) comes without it. A
		// dateless or out-of-range check-in (the wishlist's) takes the first one, for one night.
		if (hasHotelSearch()) {
			hotelSearch.sanitizeDates(currentConfiguration);
		}
		addOrRemoveHotelItemFromWishListUseCase = new AddOrRemoveHotelItemFromWishListUseCase();
		wishListActionConnector = new WishListActionConnector() {

			@Override
			protected FragmentIf getFragmentIf() {
				return AbstractHotelDetailsFragment.this;
			}

			@Override
			public void onClick() {
				executeAddOrRemoveHotelFromWishListUseCase(isWishListed());
			}
		};
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(addOrRemoveHotelItemFromWishListUseCase, wishListActionConnector);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(addOrRemoveHotelItemFromWishListUseCase, wishListActionConnector);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(HotelsIntentConstants.HOTEL_SEARCH_EXTRA, hotelSearch);
		outState.putSerializable(HotelsIntentConstants.HOTEL_EXTRA, hotelAvailability);
	}

	public boolean hasHotelSearch() {
		return hotelSearch != null;
	}

	/**
	 * Shows another result of the list in this detail. The availability is replaced only when the
	 * detail was opened with one.
	 */
	public void updateHotelAvailability(HotelAvailabilityMapi hotelAvailabilityMapi, HotelSearch search, Integer hotelPositionInResultsList) {
		hotelSearch = search;
		wishListStateLoaded = false;
		if (hotelAvailability != null) {
			hotelAvailability = hotelAvailabilityMapi;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu.findItem(R.id.menuWishList) != null) {
			wishListActionConnector.onCreateOptionsMenu(menu, inflater);
		}
	}

	/**
	 * The wish list and share actions appear once the detail is loaded; share also needs a share
	 * intent and a subclass that allows it.
	 */
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		boolean detailsReady = isDetailsReady();
		if (menu.findItem(R.id.menuWishList) != null) {
			wishListActionConnector.setVisibility(detailsReady);
			if (detailsReady) {
				// The loaded detail gives the state once; after that the heart keeps what its adds and removes made it.
				wishListActionConnector.setWishListed(wishListStateLoaded ? wishListActionConnector.isWishListed() : getWishListItemId() != null);
				wishListStateLoaded = true;
			}
		}
		MenuItem shareItem = menu.findItem(R.id.share);
		if (shareItem != null) {
			shareItem.setVisible(detailsReady && isSharedActionEnabled() && shareIntent != null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share && shareIntent != null) {
			startActivity(Intent.createChooser(shareIntent, item.getTitle()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds the hotel to the wish list, or removes it when it is already there.
	 */
	protected void executeAddOrRemoveHotelFromWishListUseCase(boolean isAlreadyInWishlist) {
		addOrRemoveHotelItemFromWishListUseCase.setItemId(getHotelId());
		addOrRemoveHotelItemFromWishListUseCase.setIsItemWishListed(isAlreadyInWishlist);
		// The use case keeps the id of the item it added last; before that, the detail's loaded id.
		if (addOrRemoveHotelItemFromWishListUseCase.getWishListItemId() == null) {
			addOrRemoveHotelItemFromWishListUseCase.setWishListItemId(getWishListItemId());
		}
		executeUseCase(addOrRemoveHotelItemFromWishListUseCase);
	}

	protected abstract boolean isDetailsReady();

	protected abstract HotelMapi getHotel();

	protected abstract String getHotelId();

	protected abstract HotelSearch getHotelSearchFromUseCase();

	protected abstract String getWishListItemId();

	protected abstract boolean isSharedActionEnabled();

}
