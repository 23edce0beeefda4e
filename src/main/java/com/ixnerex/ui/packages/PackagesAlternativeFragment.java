/*
 * Lists the alternative packages and returns the one the user taps. onCreate reads the original
 * price, the alternatives and the configuration from the arguments. onViewCreated hands them to a
 * PackagesAlternativeAdapter. onItemSelected sends the picked id back as the activity result and
 * closes the activity.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesAlternative;
import com.gm.despegar.R;

import java.util.List;

public class PackagesAlternativeFragment extends AbstractListFragment<PackagesAlternative> {

	/**
	 * Request code that callers of PackagesAlternativeActivity.startForResult must check in
	 * onActivityResult.
	 */
	public static final int CHANGE_PACKAGE_REQUEST_CODE = 100;

	/**
	 * Result-intent key under which the selected alternative's id is returned.
	 */
	public static final String ALTERNATIVE_PACKAGE_ID = "alternativePackageId";

	/**
	 * Only the string value matters: the activity writes under this constant and this fragment
	 * reads it back.
	 */
	public static final String ORIGINAL_PRICE_EXTRA = "finalPriceExtra";
	public static final String PACKAGES_ALTERNATIVES_EXTRA = "packagesAlternativesExtra";
	
	private PriceMapi originalPrice;
	private List<PackagesAlternative> alternatives;
	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		originalPrice = (PriceMapi) getArgument(ORIGINAL_PRICE_EXTRA);
		// Unchecked cast of the Serializable list written by PackagesAlternativeActivity.
		alternatives = (List<PackagesAlternative>) getArgument(PackagesAlternativeFragment.PACKAGES_ALTERNATIVES_EXTRA);
	    currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.packages_alternative_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Must run after onCreate has filled the fields, or the adapter gets null data.
		PackagesAlternativeAdapter adapter = new PackagesAlternativeAdapter(getActivity(), originalPrice, alternatives,
				currentConfiguration);
		
		getListView().setAdapter(adapter);
	}

	@Override
	public void onItemSelected(PackagesAlternative value) {
		// Returns RESULT_OK with the id, then finishes, so the starting fragment receives the
		// choice immediately.
		Intent returnIntent = new Intent();
		returnIntent.putExtra(ALTERNATIVE_PACKAGE_ID, value.getId());
		getActivity().setResult(Activity.RESULT_OK, returnIntent);

		getActivity().finish();
	}

}
