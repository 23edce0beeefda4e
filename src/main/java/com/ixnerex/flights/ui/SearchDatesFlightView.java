/*
 * The view holds one FlightSearch and one parent fragment, both set by init, which the other
 * methods rely on. Display and editing run through updateDatesView, which both stores the temp
 * dates and refreshes the text, whether fed from the search or from the calendar result. validate
 * is final and calls the isValid and onValidationErrorResourceMessage hooks, while
 * updateModelFromView writes the temp dates back without validating. The trip type is read from
 * the search on each call, except for the visibility choices made in init.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Date row of a flight search: the departure, and the return on round trips. Edits work on temp
 * dates; the search changes only in updateModelFromView. Tapping the row opens the calendar with
 * request code 2, whose result the host hands back through updateDatesView. Subclasses swap the
 * layout and the validation through the protected hooks.
 */
public class SearchDatesFlightView extends RelativeLayout implements ReSearchComponent {

	/**
	 * The request code the calendar result comes back with.
	 */
	public static final int CALENDAR_REQUEST_CODE = 2;

	private FlightSearch flightSearch;
	private TextView checkinTextView;
	private TextView checkoutTextView;
	private TextView checkinLabel;
	private TextView checkoutLabel;
	private ViewGroup checkinContainer;
	private ViewGroup checkoutContainer;
	/**
	 * Protected so subclasses reach the hosting fragment; validate uses its activity's fragment
	 * manager, so the fragment must be attached.
	 */
	protected Fragment parentFragment;
	/**
	 * Working copies of the dates: filled by updateDatesView and the protected setters, written to
	 * the search only by updateModelFromView.
	 */
	private Date tempDepartureDate;
	private Date tempReturningDate;

	public SearchDatesFlightView(Context context) {
		this(context, null);
	}

	public SearchDatesFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called during construction, so overrides must return a constant.
		LayoutInflater.from(context).inflate(getResourceLayoutId(), this, true);
	}

	protected int getResourceLayoutId() {
		return R.layout.flg_search_dates_flight_view;
	}

	/**
	 * Must run before any other method. Round trips show both dates, one-way trips only the
	 * departure.
	 */
	public void init(Fragment parentFragment, FlightSearch flightSearch) {
		this.flightSearch = flightSearch;
		this.parentFragment = parentFragment;
		ImageView icon = (ImageView) findViewById(R.id.departureIcon);
		TextView label = (TextView) findViewById(R.id.departure_label);
		checkinTextView = (TextView) findViewById(R.id.checkin);
		checkinLabel = (TextView) findViewById(R.id.checkinLabel);
		checkinContainer = (ViewGroup) findViewById(R.id.checkinContainer);
		checkoutTextView = (TextView) findViewById(R.id.checkout);
		checkoutLabel = (TextView) findViewById(R.id.backLabel);
		checkoutContainer = (ViewGroup) findViewById(R.id.checkoutContainer);
		// Evaluated once here: changing the trip type later does not show or hide the return
		// container until init runs again.
		boolean roundTrip = TripType.ROUND_TRIP.equals(flightSearch.getTripType());
		icon.setImageResource(roundTrip ? R.drawable.flg_roundtrip_icon : R.drawable.flg_departure_icon);
		label.setText(roundTrip ? R.string.flgDates : R.string.flgDeparture);
		checkoutContainer.setVisibility(roundTrip ? VISIBLE : GONE);
		checkinLabel.setVisibility(roundTrip ? VISIBLE : GONE);
		findViewById(R.id.departureDateRow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				departureNameOnClickAction();
			}
		});
		// Seeds the temp dates and texts from the search, so an unchanged form writes the same
		// dates back.
		updateDatesView(flightSearch.getDepartureDate(), flightSearch.getBackDate());
	}

	protected void departureNameOnClickAction() {
		boolean roundTrip = TripType.ROUND_TRIP.equals(flightSearch.getTripType());
		// Round trips open the calendar in RANGE mode preselected with both temp dates; one-way
		// trips pass null as the return and SINGLE mode. The search's min and max departure dates
		// bound the selectable days, and the string id is boxed for the no-selection message.
		CalendarPickerActivity.start(parentFragment, tempDepartureDate, roundTrip ? tempReturningDate : null, flightSearch.getMinDepartureDate(),
				flightSearch.getMaxDepartureDate(), roundTrip ? CalendarPickerView.SelectionMode.RANGE : CalendarPickerView.SelectionMode.SINGLE,
				CALENDAR_REQUEST_CODE, Integer.valueOf(R.string.flgCalendarNoSelection));
	}

	public void updateViewFromModel() {
		updateDatesView(flightSearch.getDepartureDate(), flightSearch.getBackDate());
	}

	/**
	 * Keeps both dates; one-way trips keep the return date without showing it.
	 */
	public void updateDatesView(Date departureDate, Date returningDate) {
		// Stored before the texts are set, so a date arriving here from the calendar is what
		// validate and updateModelFromView see.
		tempDepartureDate = departureDate;
		tempReturningDate = returningDate;
		// The pattern gives a two-digit day, abbreviated month name and four-digit year.
		checkinTextView.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
		// On one-way trips the return text is not touched.
		if (TripType.ROUND_TRIP.equals(flightSearch.getTripType())) {
			checkoutTextView.setText(DateUtils.format(returningDate, "dd MMM yyyy"));
		}
	}

	/**
	 * An invalid selection shows its message and fails.
	 */
	@Override
	public final boolean validate() {
		if (isValid()) {
			return true;
		}
		// The subclass hook chooses the message resource; the base one asks for a departure date.
		String message = getResources().getString(onValidationErrorResourceMessage());
		if (StringUtils.isNotBlank(message)) {
			DialogFragment dialog = MessageDialogFragment.newInstance(message);
			dialog.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		}
		// A blank message means no dialog is shown and the selection passes even though isValid
		// returned false.
		return true;
	}

	/**
	 * Base rule: a departure date must be set; the return date is not checked, even on round
	 * trips.
	 */
	protected boolean isValid() {
		return tempDepartureDate != null;
	}

	protected int onValidationErrorResourceMessage() {
		return R.string.flgValidateDepartureDate;
	}

	@Override
	public void updateModelFromView() {
		// Both dates are written whatever the trip type, so a one-way search still gets the held
		// return date.
		flightSearch.setDepartureDate(tempDepartureDate);
		flightSearch.setBackDate(tempReturningDate);
	}

	protected FlightSearch getFlightSearch() {
		return flightSearch;
	}

	protected TextView getCheckinTextView() {
		return checkinTextView;
	}

	protected TextView getCheckoutTextView() {
		return checkoutTextView;
	}

	protected TextView getCheckinLabel() {
		return checkinLabel;
	}

	protected TextView getCheckoutLabel() {
		return checkoutLabel;
	}

	protected ViewGroup getCheckinContainer() {
		return checkinContainer;
	}

	protected ViewGroup getCheckoutContainer() {
		return checkoutContainer;
	}

	protected Date getTempDepartureDate() {
		return tempDepartureDate;
	}

	protected void setTempDepartureDate(Date tempDepartureDate) {
		this.tempDepartureDate = tempDepartureDate;
	}

	protected Date getTempReturningDate() {
		return tempReturningDate;
	}

	protected void setTempReturningDate(Date tempReturningDate) {
		this.tempReturningDate = tempReturningDate;
	}
}
