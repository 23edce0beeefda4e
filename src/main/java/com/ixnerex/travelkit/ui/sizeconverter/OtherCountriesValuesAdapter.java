/*
 * Feeds the list of converted sizes, with one row per country showing its flag and its size text.
 * The base holder adapter receives the row layout. createViewHolderFromConvertView looks up the
 * row's image and text views and stores them in a holder. fillHolderFromItem then fills that
 * holder from one CountryIdWithValue, choosing the flag by the country's id.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.size.CountryIdWithValue;

import java.util.List;

public class OtherCountriesValuesAdapter extends BaseHolderArrayAdapter<CountryIdWithValue, OtherCountriesValuesAdapter.CountryIdWithValueHolder> {

	public static class CountryIdWithValueHolder {
		protected ImageView countryIcon;
		protected TextView value;
	}

	private FlagsResourcesLocator flagsResourcesLocator;

	public OtherCountriesValuesAdapter(Activity activity, List<CountryIdWithValue> countryIdAndValues) {
		super(activity, R.layout.kit_size_other_countries_row, countryIdAndValues);
		this.flagsResourcesLocator = new FlagsResourcesLocator();
	}

	@Override
	protected CountryIdWithValueHolder createViewHolderFromConvertView(View convertView) {
		CountryIdWithValueHolder holder = new CountryIdWithValueHolder();
		holder.countryIcon = (ImageView) convertView.findViewById(R.id.imageViewCountry);
		holder.value = (TextView) convertView.findViewById(R.id.textViewValue);
		return holder;
	}

	@Override
	protected void fillHolderFromItem(CountryIdWithValue item, CountryIdWithValueHolder holder) {
		holder.countryIcon.setImageResource(flagsResourcesLocator.getFlagResourceIdOrDefault(item.getCountry().getId()));
		holder.value.setText(item.getValue());
	}

	// Deshabilitar los elementos del listview.
	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position means rows never respond to taps or selection, so the
		// list only displays values.
		return false;
	}
}
