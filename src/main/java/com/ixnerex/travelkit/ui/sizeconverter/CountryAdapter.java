/*
 * Turns a list of size countries into wheel items that show only a flag: for each index it
 * inflates the icon layout and sets the image resource that the flags locator returns for that
 * country's id.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class CountryAdapter extends AbstractListWheelAdapter<SizeCountry> {

	private FlagsResourcesLocator flagsResourcesLocator;

	public CountryAdapter(Context context, List<SizeCountry> items) {
		super(context, items);
		this.flagsResourcesLocator = new FlagsResourcesLocator();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView img = (ImageView) inflater.inflate(R.layout.kit_size_country_wheel_icon, parent, false);
		// The convertView passed in is ignored, so every call inflates a new ImageView.
		img.setImageResource(flagsResourcesLocator.getFlagResourceIdOrDefault(getItems().get(index).getId()));
		return img;
	}
}
