package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.shopping.R;

/**
 * One age picker for a minor of a room search, built with the minor's zero-based index and a
 * preselected age. Hotel searches offer ages up to 17, other searches up to 11.
 */
public class HotelMinorAgeView extends FrameLayout {

	private Spinner spinner;

	public HotelMinorAgeView(Context context) {
		super(context);
	}

	public HotelMinorAgeView(Context context, int index, int age, boolean isHotelSearch) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.shp_search_room_minor_age, this, true);
		TextView label = (TextView) findViewById(R.id.label);
		// The label shows a one-based number: index 0 is shown as 1.
		label.setText(context.getString(R.string.shpMinorAgeIndicator, index + 1));
		spinner = (Spinner) findViewById(R.id.minor_age);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				isHotelSearch ? R.array.shp_hotel_minor_ages : R.array.shp_minor_ages, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Rows share the same child ids, so the selection comes only from the age argument.
		spinner.setSaveEnabled(false);
		// The age is the position: the arrays list the ages from 0.
		spinner.setSelection(age);
	}

	public int getAge() {
		return Integer.valueOf(spinner.getSelectedItem().toString());
	}
}
