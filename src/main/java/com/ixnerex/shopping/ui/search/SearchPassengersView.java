package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.R;

/**
 * Base of the passenger pickers of the product searches: an adults counter and, in the child
 * section, a minors counter with one age picker per minor. The picked adults are kept in
 * tempAdultCount until the product writes them to its search; each product decides what the
 * counters allow and redraws itself in updateView.
 */
public abstract class SearchPassengersView extends LinearLayout {

	protected Context context;
	protected Fragment parentFragment;
	protected TextView adultCaption;
	protected NumberSpinnerView adultsView;
	protected ViewGroup childView;
	protected TextView minorsCaption;
	protected TextView freeMinorsCaption;
	protected NumberSpinnerView minorsView;
	protected ViewGroup minorsAgesPlaceholder;
	protected DualNumberSpinnerValidator numberSpinnerValidator;
	protected int tempAdultCount;

	public SearchPassengersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.shp_search_passengers_view, this, true);
		adultCaption = (TextView) findViewById(R.id.adultCaption);
		adultsView = (NumberSpinnerView) findViewById(R.id.adults);
		childView = (ViewGroup) findViewById(R.id.childView);
		minorsCaption = (TextView) findViewById(R.id.minorsCaption);
		freeMinorsCaption = (TextView) findViewById(R.id.freeMinorsCaption);
		minorsView = (NumberSpinnerView) findViewById(R.id.minors);
		minorsAgesPlaceholder = (ViewGroup) findViewById(R.id.minorsAgesPlaceholder);
	}

	/**
	 * Keeps the screen the picker lives in and counts the adults the user picks.
	 */
	public void init(Fragment parentFragment) {
		this.parentFragment = parentFragment;
		adultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value, int previousValue) {
				tempAdultCount = value;
				updateView();
			}
		});
	}

	/**
	 * Redraws the counters (and age pickers) from the temporary state.
	 */
	protected abstract void updateView();
}
