/*
 * Hosts ShareReviewFragment for writing a review of one hotel, under the hotel review title.
 * getIntent builds the base intent with the configuration and hotel extras. start adds the social
 * id under the fragment's key and launches the intent.
 */
package com.ixnerex.ui.hotel.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.gm.despegar.R;

import java.util.List;

public class ShareReviewActivity extends DespegarFragmentContainerActivity{
	
	/**
	 * Intents made by getIntent alone carry no social id. Only this method adds one, under
	 * ShareReviewFragment.SOCIAL_ID_EXTRA.
	 */
	public static void start(Context c,CurrentConfiguration conf, HotelMapi hotel, String socialId) {
		Intent intent = getIntent(c,conf,hotel);
		intent.putExtra(ShareReviewFragment.SOCIAL_ID_EXTRA, socialId);
		c.startActivity(intent);
	}

	public static Intent getIntent(Context c, CurrentConfiguration conf, HotelMapi hotel) {
		Intent intent = new Intent(c, ShareReviewActivity.class);
		intent.putExtra("currentConfiguration", conf);
		// Same hotel key as HotelReviewsActivity, so both fragments read the hotel under one name.
		intent.putExtra("hotelExtra", hotel);
		return intent;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return ShareReviewFragment.class;
	}
	

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.hotelReviewTitle);
	}
	
}
