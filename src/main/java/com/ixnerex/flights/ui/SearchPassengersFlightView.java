/*
 * init wires the two count spinners and one shared age listener, then loads the search; from then
 * on every count change edits tempAdultCount or tempMinors, and updateView rebuilds the form from
 * them. Age changes reach the Minor objects through the spinner tags. validate checks the working
 * values and updateModelFromView copies them into the search; updateModelFromView does not call
 * validate itself.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

import java.util.List;

/**
 * Adults and minors of a flight search, with one age row per minor (at most 8 passengers). Edits
 * act on a working count and a copy of the minors; the search changes only in
 * updateModelFromView.
 */
public class SearchPassengersFlightView extends RelativeLayout implements ReSearchComponent {

	/**
	 * The cap handed to the dual spinner validator along with both spinners.
	 */
	private static final int MAX_PASSENGERS = 8;

	private FlightSearch flightSearch;
	private Fragment parentFragment;
	private NumberSpinnerView adultsView;
	private NumberSpinnerView minorsView;
	private LinearLayout minorsAgesPlaceholder;
	private DualNumberSpinnerValidator numberSpinnerValidator;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private int tempAdultCount;
	/**
	 * Working list of minors; its size, not the spinner, is the minor count, and rows are numbered
	 * in its order.
	 */
	private List<Minor> tempMinors;

	public SearchPassengersFlightView(Context context) {
		this(context, null);
	}

	public SearchPassengersFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.flg_search_passengers_flight_view, this, true);
	}

	public void init(Fragment parentFragment, FlightSearch flightSearch) {
		this.flightSearch = flightSearch;
		this.parentFragment = parentFragment;
		adultsView = (NumberSpinnerView) findViewById(R.id.adults);
		minorsView = (NumberSpinnerView) findViewById(R.id.minors);
		minorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minor_age_placeholder);
		numberSpinnerValidator = new DualNumberSpinnerValidator(adultsView, minorsView, MAX_PASSENGERS);
		// Each age spinner carries its Minor as tag; the chosen position is that minor's age range.
		itemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Object tag = parent.getTag();
				// Spinners without a Minor tag are ignored.
				if (tag != null) {
					((Minor) tag).setAgeRange(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		adultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Only the working count changes; the form is not redrawn for adults.
				tempAdultCount = newValue;
			}
		});
		minorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Each change adds or removes one minor; updateView sets the spinner back to the
				// list size.
				if (newValue > oldValue) {
					// A new Minor starts with whatever age range its constructor gives, which
					// becomes the initial position of its row's spinner.
					tempMinors.add(new Minor());
				} else if (newValue < oldValue && !tempMinors.isEmpty()) {
					// Removes the last row, so the remaining minors keep their ages; the isEmpty
					// check keeps a drop below zero from failing.
					tempMinors.remove(tempMinors.size() - 1);
				}
				updateView();
			}
		});
		// Loads the working values only after both listeners exist.
		updateViewFromModel();
	}

	public void updateViewFromModel() {
		tempAdultCount = flightSearch.getAdultCount();
		// Reloading replaces unsaved count and age edits with the search's values.
		tempMinors = Minor.deepCopyList(flightSearch.getMinors());
		updateView();
	}

	private void updateView() {
		adultsView.setValue(tempAdultCount);
		minorsView.setValue(tempMinors.size());
		minorsAgesPlaceholder.setVisibility(tempMinors.isEmpty() ? GONE : VISIBLE);
		// Rows are rebuilt on every change; ages survive because the listener already wrote them
		// into the Minor objects.
		minorsAgesPlaceholder.removeAllViews();
		for (int i = 0; i < tempMinors.size(); i++) {
			Minor minor = tempMinors.get(i);
			// The minor's age range is the spinner's starting position and i + 1 its label, so the
			// third minor in the list is shown as number 3.
			FlightMinorAgeView minorAgeView = new FlightMinorAgeView(getContext(), minor.getAgeRange(), i + 1);
			minorAgeView.getSpinner().setOnItemSelectedListener(itemSelectedListener);
			minorAgeView.getSpinner().setTag(minor);
			minorsAgesPlaceholder.addView(minorAgeView);
		}
		numberSpinnerValidator.updateView();
	}

	/**
	 * Every infant needs an adult.
	 */
	@Override
	public boolean validate() {
		// Example: one adult with minors counting two infants gives 1 < 2, so the message shows
		// and false is returned; two adults pass.
		if (tempAdultCount < Minor.getInfantCount(tempMinors)) {
			DialogFragment dialog = MessageDialogFragment.newInstance(getResources().getString(R.string.flgValidateInfantsCount));
			dialog.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		}
		return true;
	}

	@Override
	public void updateModelFromView() {
		flightSearch.setAdultCount(tempAdultCount);
		// Hands over the working list; no validation happens here.
		flightSearch.setMinors(tempMinors);
	}
}
