package com.ixnerex.flights.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.flights.R;

/**
 * One numbered minor of a flight search with a spinner of the age ranges, in the order of the
 * Minor age range constants (infant without seat, infant with seat, child, adult).
 */
public class FlightMinorAgeView extends FrameLayout {

	private Spinner spinner;

	public FlightMinorAgeView(Context context) {
		super(context);
	}

	/**
	 * position is the initial age range; number fills the label.
	 */
	public FlightMinorAgeView(Context context, int position, int number) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.flg_flight_search_minor_age, this, true);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) findViewById(R.id.label)).setText(context.getString(R.string.flgMinorAgeIndicator, number));
		spinner = (Spinner) findViewById(R.id.minor_age);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.flgMinorAgeOptions,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Rows share ids, so restored state could land on the wrong spinner; the given position
		// stays in effect instead.
		spinner.setSaveEnabled(false);
		spinner.setSelection(position);
	}

	public int getSelectedPosition() {
		return spinner.getSelectedItemPosition();
	}

	public Spinner getSpinner() {
		return spinner;
	}
}
