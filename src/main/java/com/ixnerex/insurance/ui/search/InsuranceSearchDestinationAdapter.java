package com.ixnerex.insurance.ui.search;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixnerex.insurance.domain.Region;

/**
 * Spinner adapter of the insurance destinations: one row per region, showing its description.
 */
public class InsuranceSearchDestinationAdapter extends ArrayAdapter<Region> {

	public InsuranceSearchDestinationAdapter(Context context, int resource, Region[] regions) {
		super(context, resource, regions);
	}
}
