/*
 * Shows a promotions banner for a list of candidate product types carried in the fragment's
 * arguments. instance() stores the configuration and that list in a Bundle, and onCreateView
 * inflates an empty banner layout. While the fragment is resumed, it is registered with
 * PromotionsLoaderFragment, and onPause unregisters it. BannerLoaderFactory reads
 * getDiscountProductTypes() to build the loader that fills the banner.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends AbstractFragment {
	
	private static final String DISCOUNT_PRODUCT_TYPES_EXTRA = "discountProductTypesExtra";

	public static BannerFragment instance(CurrentConfiguration currentConfiguration, List<ProductType> discountProductTypes){
		BannerFragment fragment = new BannerFragment();
		
		Bundle arguments = new Bundle();
		arguments.putSerializable("currentConfiguration", currentConfiguration);
		// A Bundle only accepts Serializable values, so a list type that is not Serializable is
		// copied into an ArrayList first. A null list fails here, because the ArrayList
		// constructor is given null.
		Serializable serializableDiscountProductTypes = (discountProductTypes instanceof Serializable) ? (Serializable)discountProductTypes : new ArrayList<ProductType> (discountProductTypes);
		arguments.putSerializable(DISCOUNT_PRODUCT_TYPES_EXTRA, serializableDiscountProductTypes);

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.banner_fragment, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host activity must be an AbstractFragmentActivity or this cast throws; each
		// registration here is matched by the unregistration in onPause.
		PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
	}

	@SuppressWarnings("unchecked")
	public List<ProductType> getDiscountProductTypes() {
		// Returns the same value that instance() stored under this key, so the list order set by
		// the caller is kept.
		return (List<ProductType>) getArgument(DISCOUNT_PRODUCT_TYPES_EXTRA);
	}
}
