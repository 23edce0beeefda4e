package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.List;

/**
 * Hotel search form of the hotels module: hosts HotelSearchFragment, which reads the optional
 * search from the extras.
 */
public class HotelSearchActivity extends DespegarAbstractFragmentActivity {

	public static void start(Context context) {
		context.startActivity(getStartIntent(context));
	}

	/**
	 * The fragment reads the cached configuration itself, so the given one is not forwarded.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		start(context);
	}

	/**
	 * Goes back to an existing search screen, dropping the screens above it, with the given search.
	 */
	public static void startWithClearTop(Context context, HotelSearch hotelSearch) {
		Intent intent = getStartIntent(context);
		intent.putExtra(HotelSearchFragment.HOTEL_SEARCH, hotelSearch);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context) {
		return new Intent(context, HotelSearchActivity.class);
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);
		// After recreation the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			HotelSearchFragment hotelSearchFragment = new HotelSearchFragment();
			hotelSearchFragment.setArguments(getIntent().getExtras());
			addFragment(hotelSearchFragment, R.id.fragmentContainer, false);
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}
}
