/*
 * Backs a list of extras with an ArrayAdapter, inflating one row layout per item and filling in
 * the title and description of the extra at that position. Rows handed back for reuse are refilled
 * instead of being inflated again.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;

import java.util.List;

/**
 * Lists rental extras with their title and description.
 */
public class CarAdditionalDescriptionAdapter extends ArrayAdapter<CarAdditional> {

	public CarAdditionalDescriptionAdapter(Context context, List<CarAdditional> carAdditionals) {
		super(context, R.layout.car_additional_description_item, carAdditionals);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one. It inflates with attachToRoot false so
		// that the parent's layout params apply without adding the row twice.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.car_additional_description_item, parent, false);
		// The item is used without a null check, so the list passed in must not contain nulls.
		CarAdditional carAdditional = getItem(position);
		((TextView) view.findViewById(R.id.carAdditionalTitle)).setText(carAdditional.getTitle());
		((TextView) view.findViewById(R.id.carAdditionalDescription)).setText(carAdditional.getDescription());
		return view;
	}
}
