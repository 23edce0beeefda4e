/*
 * Flight date picker for price alerts with two modes, switched by an exact-date checkbox. Exact
 * mode uses the inherited departure and return fields. The other mode reuses the same two
 * containers as duration (nights) and months fields, filled from a SelectDateDialogFragment. init
 * must run first: it creates the dialog, wires the checkbox, restores state from an existing Stay
 * and refreshes the view. Chosen nights and months (as "MMMM yyyy" strings) are kept here and
 * pushed to the dialog, and new choices come back through updateNightsAndMonths, the listener
 * callback this view registers with the dialog.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.domain.mydespegar.alerts.Stay;
import com.ixnerex.domain.mydespegar.alerts.StayType;
import com.ixnerex.ui.PriceAlertNights;
import com.ixnerex.ui.flight.SearchDatesFlightView;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsFlightView extends SearchDatesFlightView implements OnDateSelectedListener {

	private SelectDateDialogFragment	dialog;
	private PriceAlertNights		nightsSelected	= null;
	/**
	 * The list object is never replaced, only cleared and refilled, so getDatesSelected hands out
	 * this same live list.
	 */
	private List<String>			datesSelected	= Lists.newArrayList();
	private CheckBox				exactDateCheckbox;

	public SearchDatesByDaysAndMonthsFlightView(Context context) {
		this(context, null);
	}

	public SearchDatesByDaysAndMonthsFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceLayoutId() {
		return R.layout.search_dates_by_days_months_flight_view;
	}

	/**
	 * The two containers are shared between modes. For example, a one-way search in months mode
	 * shows the months container (checkout) and hides the duration container (checkin).
	 */
	private void updateFieldsVisibility() {
		if (exactDateCheckbox.isChecked()) {
			getCheckinContainer().setVisibility(View.VISIBLE);
			if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
				getCheckoutContainer().setVisibility(View.GONE);
			} else {
				getCheckoutContainer().setVisibility(View.VISIBLE);
			}
		} else {
			getMonthsContainer().setVisibility(View.VISIBLE);
			if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
				getDurationContainer().setVisibility(View.GONE);
			} else {
				getDurationContainer().setVisibility(View.VISIBLE);
			}
		}
	}

	public void init(Fragment fragment, FlightSearch flightSearch, Stay stay) {
		super.init(fragment, flightSearch);
		// Uses the flight search set by super.init; the flag tells the dialog whether the trip is
		// round trip.
		dialog = SelectDateDialogFragment.create(getParentFragment(), this, TripType.ROUND_TRIP.equals(getFlightSearch().getTripType()));
		exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);
		// The box starts checked only for a FIXED_STAY stay; a null stay leaves it unchecked.
		exactDateCheckbox.setChecked(stay == null ? false : StayType.FIXED_STAY.equals(stay.getType()));
		exactDateCheckbox.setVisibility(View.VISIBLE);
		// The listener is attached after the initial setChecked, so that call does not fire it.
		// However, an expired fixed stay is unchecked inside fill, and that does run this
		// listener.
		exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateFieldsVisibility();
				if (isChecked) {
					// The shared label views may still hold duration or month prompts, so they are
					// reset to the date captions.
					getCheckinLabel().setText(R.string.checkout);
					getCheckinLabel().setVisibility(View.VISIBLE);
					getCheckinTextView().setVisibility(View.VISIBLE);

					getCheckoutLabel().setText(R.string.back);
					getCheckoutLabel().setVisibility(View.VISIBLE);
					getCheckoutTextView().setVisibility(View.VISIBLE);

					// If either temporary date is missing, both are reset to the defaults before
					// they are shown.
					if (getTempDepartureDate() == null || getTempReturningDate() == null) {
						setDefaultDepartureAndBackDates();
					}
					updateDatesView(getTempDepartureDate(), getTempReturningDate());

				} else {
					if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
						getDurationContainer().setVisibility(View.GONE);
						getMonthsContainer().setVisibility(View.VISIBLE);
						if (getDatesSelected().isEmpty()) {
							getMonthsLabel().setText(R.string.selectMonth);
							getMonthsLabel().setVisibility(View.VISIBLE);
						} else {
							updateMonthsView();
						}
					} else {
						// A round trip with no nights chosen falls back to the prompt labels,
						// which also unchecks the box.
						if (nightsSelected == null) {
							setNightsAndMonthsDefaultLabels();
						} else {
							updateNightsView();
							updateMonthsView();
						}
					}
				}
			}
		});
		fill(stay);
		updateViewFromModel();
		updateFieldsVisibility();
	}

	/**
	 * Departure becomes tomorrow and return the day after, for example a one-night trip starting
	 * tomorrow. Tomorrow is also written into the flight search as the minimum departure date.
	 */
	private void setDefaultDepartureAndBackDates() {
		setTempDepartureDate(DateUtils.tomorrow());
		setTempReturningDate(DateUtils.addDays(getTempDepartureDate(), 1));
		getFlightSearch().setMinDepartureDate(getTempDepartureDate());
		getFlightSearch().setDepartureDate(getTempDepartureDate());
		getFlightSearch().setBackDate(getTempReturningDate());
	}

	private void setNightsAndMonthsDefaultLabels() {
		getDurationLabel().setText(R.string.selectDuration);
		getMonthsLabel().setText(R.string.selectMonth);
		getDurationLabel().setVisibility(View.VISIBLE);
		getMonthsLabel().setVisibility(View.VISIBLE);
		getDurationTextView().setVisibility(View.GONE);
		getMonthsTextView().setVisibility(View.GONE);
		exactDateCheckbox.setChecked(false);
	}

	/**
	 * These aliases map duration onto the check-in views and months onto the check-out views.
	 */
	private ViewGroup getDurationContainer() {
		return getCheckinContainer();
	}

	private TextView getDurationLabel() {
		return getCheckinLabel();
	}

	private TextView getDurationTextView() {
		return getCheckinTextView();
	}

	private TextView getMonthsLabel() {
		return getCheckoutLabel();
	}

	private TextView getMonthsTextView() {
		return getCheckoutTextView();
	}

	private ViewGroup getMonthsContainer() {
		return getCheckoutContainer();
	}

	private boolean nightsIsEnabled() {
		return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType());
	}

	/**
	 * A null stay only syncs the default nights to the dialog, leaving nightsSelected null. An
	 * expired stay resets the labels, the nights and the dates. A non-fixed stay rebuilds nights
	 * and months. A fixed stay that has not expired changes nothing here.
	 */
	private void fill(Stay stay) {
		if (stay != null) {
			if(stay.isExpired()){
				setNightsAndMonthsDefaultLabels();
				setAndSynchronizeDefaultNights();
				setDefaultDepartureAndBackDates();
			} else if (!StayType.FIXED_STAY.equals(stay.getType())) {
				if (stay.hasMaxAndMinStay()) {
					int[] nights = null;
					// Min 3 and max 3 give {3}, while min 2 and max 5 give {2, 5}. Comparing
					// intValue avoids comparing Integer references.
					if (stay.getMinStay().intValue() == stay.getMaxStay().intValue()) {
						nights = new int[] { stay.getMinStay() };
					} else {
						nights = new int[] { stay.getMinStay(), stay.getMaxStay() };
					}
					nightsSelected = PriceAlertNights.byNights(nights);
				} else if (StayType.ON_WEEKENDS.equals(stay.getType())) {
					nightsSelected = PriceAlertNights.WEEKEND;
				} else {
					nightsSelected = PriceAlertNights.INDISTINCT;
				}

				for (Month month : stay.getMonths()) {
					datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
				}
				// Keeps the dialog's selection in step with the restored values.
				dialog.synchronizeMonths(datesSelected);
				dialog.synchronizeNights(nightsSelected);
			}
		}else{
			setAndSynchronizeDefaultNights();
		}
	}

	private void setAndSynchronizeDefaultNights() {
		// Only the dialog receives the default; this view's nightsSelected is left unchanged.
		PriceAlertNights nights = PriceAlertNights.ONE_TO_TEN;
		dialog.synchronizeNights(nights);
	}

	@Override
	protected void departureNameOnClickAction() {
		// In exact mode a tap opens the inherited date picker; otherwise it opens the nights and
		// months dialog.
		if (exactDateCheckbox.isChecked()) {
			super.departureNameOnClickAction();
		} else {
			dialog.show();
		}
	}

	@Override
	protected void updateViewFromModel() {
		if (exactDateCheckbox.isChecked()) {
			super.updateViewFromModel();
		} else {
			// With no months and no nights chosen, only the prompts are shown. Nights are
			// displayed only for round trips.
			if ((datesSelected == null || datesSelected.isEmpty()) && nightsSelected == null) {
				setNightsAndMonthsDefaultLabels();
				return;
			}
			if (nightsIsEnabled() && nightsSelected != null) {
				updateNightsView();
			}
			if (datesSelected != null && !datesSelected.isEmpty()) {
				updateMonthsView();
			}
		}
	}

	@Override
	protected boolean isValid() {
		// Outside exact mode the form is valid with at least one month chosen; nights are not
		// required.
		return exactDateCheckbox.isChecked() ? super.isValid() : datesSelected != null && !datesSelected.isEmpty();
	}

	@Override
	protected int onValidationErrorResourceMessage() {
		return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType()) ? R.string.validate_msg_price_alert_dates : R.string.validate_msg_price_alert_dates_one_way;
	}

	private void updateNightsView() {
		// A null nights value is shown as the indistinct string.
		getDurationTextView().setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));
		getDurationTextView().setVisibility(View.VISIBLE);
		getDurationLabel().setVisibility(View.GONE);
	}

	private void updateMonthsView() {
		// Several months show a count, for example 3 through R.string.months. A single month
		// string is parsed back with the same pattern and capitalized. An empty list, or a single
		// entry equal to the indistinct string, shows indistinct.
		getMonthsTextView().setText(
				datesSelected.size() > 1 ? getContext().getString(R.string.months, datesSelected.size()) : (!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0)) ? getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils
						.getString(R.string.indistinct)));
		getMonthsTextView().setVisibility(View.VISIBLE);
		getMonthsLabel().setVisibility(View.GONE);
	}

	private String getMonthAndYearToShow(Date date) {
		return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
	}

	@Override
	public void updateNightsAndMonths(PriceAlertNights nightsSelected, List<String> datesSelected) {
		// Both fields are reset first, so a null or empty argument clears the earlier selection
		// instead of keeping it.
		this.nightsSelected = null;
		this.datesSelected.clear();
		if (nightsSelected != null) {
			this.nightsSelected = nightsSelected;
		}
		if (datesSelected != null && !datesSelected.isEmpty()) {
			this.datesSelected.addAll(datesSelected);
		}
		updateNightsView();
		updateMonthsView();
	}

	public PriceAlertNights getNightsSelected() {
		return nightsSelected;
	}

	public List<String> getDatesSelected() {
		return datesSelected;
	}

	public boolean isExactDateModeOn() {
		return exactDateCheckbox.isChecked();
	}
}
