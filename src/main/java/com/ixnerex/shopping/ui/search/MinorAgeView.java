package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.shopping.R;

/**
 * One age picker for a minor of a search: a label with the minor's number and a spinner whose
 * ages each product builds (buildAdapter; none while it cannot build them yet).
 */
public abstract class MinorAgeView extends FrameLayout {

	private Spinner spinner;

	public MinorAgeView(Context context) {
		super(context);
	}

	/**
	 * The selected position is applied when it lies inside the ages offered.
	 */
	public MinorAgeView(Context context, int selectedPosition, int minorNumber) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.shp_search_room_minor_age, this, true);
		((TextView) findViewById(R.id.label)).setText(context.getString(R.string.shpMinorAgeIndicator, minorNumber));
		spinner = (Spinner) findViewById(R.id.minor_age);
		updateAdapter();
		setSelectedPosition(selectedPosition);
	}

	protected abstract SpinnerAdapter buildAdapter();

	/**
	 * Rebuilds the ages offered.
	 */
	protected void updateAdapter() {
		SpinnerAdapter adapter = buildAdapter();
		if (adapter != null) {
			spinner.setAdapter(adapter);
		}
	}

	protected void setSelectedPosition(int position) {
		if (spinner.getAdapter() != null && position >= 0 && position < spinner.getAdapter().getCount()) {
			spinner.setSelection(position);
		}
	}

	public Spinner getSpinner() {
		return spinner;
	}
}
