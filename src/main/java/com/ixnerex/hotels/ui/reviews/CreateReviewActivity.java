/*
 * Fragment container screen that hosts CreateReviewFragment under the review title. The launch
 * Intent carries the configuration under "currentConfiguration" and the hotel under "hotelExtra".
 * CreateReviewFragment reads those same keys through getArgument, so the strings must change
 * together.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelMapi;

import java.util.List;

public class CreateReviewActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConf, HotelMapi selectedHotel, String socialId) {
		Intent intent = getIntent(context, currentConf, selectedHotel);
		// Starts the activity from the caller's context using the Intent built by getIntent.
		context.startActivity(intent);
	}

	public static Intent getIntent(Context context, CurrentConfiguration currentConf, HotelMapi selectedHotel) {
		Intent intent = new Intent(context, CreateReviewActivity.class);
		intent.putExtra("currentConfiguration", currentConf);
		intent.putExtra("hotelExtra", selectedHotel);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CreateReviewFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title is set after super.onCreate, once the container activity has set itself up.
		setTitle(R.string.htlReviewTitle);
	}

}
