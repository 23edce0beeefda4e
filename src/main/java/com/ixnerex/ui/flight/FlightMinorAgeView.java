/*
 * A FrameLayout that shows a numbered label and a spinner for choosing the age option of one
 * minor. Each option pairs an age range with a fare type, taken from two parallel resource arrays.
 * The three-argument constructor inflates the layout into this view, builds the option list, sets
 * up the adapter and preselects the given position. getSelectedPosition and getSpinner then expose
 * the choice. The single-argument constructor does not call init, so the label and spinner fields
 * stay unset.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class FlightMinorAgeView extends FrameLayout {

	private Context			mContext;
	private LayoutInflater	mInflater;
	private TextView		mLabel;
	private Spinner			mSpinner;

	public FlightMinorAgeView(Context context) {
		super(context);
	}

	public FlightMinorAgeView(Context context, int position, int number) {
		super(context);
		init(context, position, number);
	}

	private void init(Context context, int position, int number) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this FrameLayout, which
		// is what lets the findViewById calls below find them.
		mInflater.inflate(R.layout.flight_search_minor_age, this, true);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		mLabel = (TextView) findViewById(R.id.label);
		// The minor's number fills the format argument of the label string, so number 2 yields the
		// label text for the second minor.
		mLabel.setText(mContext.getString(R.string.minor_age_indicator, number));
		mSpinner = (Spinner) findViewById(R.id.minor_age);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, buildMinorAgeList(mContext, R.array.minor_options, R.array.minor_options_fare_type),
				R.layout.minor_age_spinner_item);
		spinnerAdapter.setDropDownViewResource(R.layout.flight_minor_age_spinner_dropdown_item);
		mSpinner.setAdapter(spinnerAdapter);
		// The spinner does not save or restore its own selection, so the selection comes only from
		// the position argument passed to the constructor.
		mSpinner.setSaveEnabled(false);
		// position indexes into the option list built above, so it must be below the number of age
		// entries.
		mSpinner.setSelection(position);
	}

	public int getSelectedPosition() {
		return mSpinner.getSelectedItemPosition();
	}

	public Spinner getSpinner() {
		return mSpinner;
	}

	/**
	 * Iterates over the length of the age array and pairs ages[i] with types[i], so the fare-type
	 * array needs at least as many entries. For example, three ages and three types give three
	 * options in resource order.
	 */
	private List<MinorAgeOption> buildMinorAgeList(Context context, int ageTextArrayId, int typeTextArrayId) {
		List<MinorAgeOption> rows = new ArrayList<MinorAgeOption>();
		CharSequence[] ages = context.getResources().getTextArray(ageTextArrayId);
		CharSequence[] types = context.getResources().getTextArray(typeTextArrayId);
		int length = ages.length;
		for (int i = 0; i < length; i++) {
			rows.add(new MinorAgeOption(ages[i], types[i]));
		}
		return rows;
	}

	protected static class MinorAgeOption {
		String	ageRange;
		String	fareType;

		public MinorAgeOption(CharSequence ageRange, CharSequence fareType) {
			this.ageRange = ageRange.toString();
			this.fareType = fareType.toString();
		}
	}

	protected static class SpinnnerViewHolder {
		protected TextView	ageRange;
		protected TextView	fareType;
	}

	/**
	 * Binds MinorAgeOption items to holders, using the item layout for the closed spinner and the
	 * dropdown layout set in init.
	 */
	protected static class SpinnerAdapter extends BaseHolderArrayAdapter<MinorAgeOption, SpinnnerViewHolder> {

		public SpinnerAdapter(Context context, List<MinorAgeOption> items, int textViewResourcId) {
			super(context, textViewResourcId, items);
		}

		@Override
		protected void fillHolderFromItem(MinorAgeOption item, SpinnnerViewHolder holder) {
			holder.ageRange.setText(item.ageRange);
			// findViewById returns null when the inflated layout has no fareType view, so the fare
			// type is shown only by layouts that contain one.
			if (holder.fareType != null) {
				holder.fareType.setText(item.fareType);
			}
		}

		@Override
		protected SpinnnerViewHolder createViewHolderFromConvertView(View convertView) {
			SpinnnerViewHolder holder = new SpinnnerViewHolder();
			holder.ageRange = (TextView) convertView.findViewById(android.R.id.text1);
			holder.fareType = (TextView) convertView.findViewById(R.id.fareType);
			return holder;
		}
	}
}
