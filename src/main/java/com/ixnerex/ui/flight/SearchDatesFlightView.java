/*
 * Shows and edits the flight dates of a FlightSearch. It shows one departure date, or departure
 * and return dates for round trips. Tapping the date row opens the calendar picker, and chosen
 * dates are expected to come back through updateDatesView. Dates are held in two pending fields
 * until updateModelFromView copies them into the model. The layout id and the validation rule are
 * protected hooks, so subclasses can reuse the same flow.
 */
package com.ixnerex.ui.flight;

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

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.gm.despegar.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class SearchDatesFlightView extends RelativeLayout implements ReSearchComponent {

  private FlightSearch     flightSearch;
  private TextView         checkinTextView, checkoutTextView, checkinLabel, checkoutLabel;
  private ViewGroup        checkoutContainer;
  private ViewGroup        checkinContainer;
  protected Fragment       parentFragment;
  private ImageView        icon;
  private TextView         label;
  /**
   * Pending dates shown on screen. They are set from the model on init and refresh, or by
   * updateDatesView, and only reach the model through updateModelFromView.
   */
  private Date             tempDepartureDate, tempReturningDate;

  public SearchDatesFlightView(Context context) {
    this(context, null);
  }

  /**
   * Inflates in the constructor through an overridable method. A subclass override runs before
   * that subclass's own fields are initialized, so it must not depend on them.
   */
  public SearchDatesFlightView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(getResourceLayoutId(), this, true);
  }

  protected int getResourceLayoutId() {
    return R.layout.search_dates_flight_view;
  }

  /**
   * Must be called before any other method, because every view field and the model are null until
   * it runs. The trip type is read only here to set the icon, the label and the return-date
   * visibility, so a later trip-type change needs init to run again.
   */
  public void init(Fragment parentFragment, FlightSearch flightSearch) {
    this.flightSearch = flightSearch;
    this.parentFragment = parentFragment;

    this.icon = (ImageView) findViewById(R.id.departureIcon);
    this.label = (TextView) findViewById(R.id.departure_label);
    this.checkinTextView = (TextView) findViewById(R.id.checkin);
    this.checkinLabel = (TextView) findViewById(R.id.checkinLabel);
    this.checkoutContainer = (ViewGroup) findViewById(R.id.checkoutContainer);
    this.checkinContainer = (ViewGroup) findViewById(R.id.checkinContainer);
    this.checkoutTextView = (TextView) findViewById(R.id.checkout);
    this.checkoutLabel = (TextView) findViewById(R.id.backLabel);

    if (TripType.ROUND_TRIP.equals(this.flightSearch.getTripType())) {
      this.icon.setImageResource(R.drawable.roundtrip_grey_selector);
      this.label.setText(R.string.dates);
      this.checkoutContainer.setVisibility(View.VISIBLE);
      this.checkinLabel.setVisibility(View.VISIBLE);
    } else {
      this.label.setText(R.string.departureUpperCase);
      this.icon.setImageResource(R.drawable.departure_search_icon_selector);
      this.checkoutContainer.setVisibility(View.GONE);
      this.checkinLabel.setVisibility(View.GONE);
    }

    // Only the departure row opens the picker. In round-trip mode the same picker chooses both
    // dates.
    findViewById(R.id.departureDateRow).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        departureNameOnClickAction();
      }
    });

    updateDatesView(this.flightSearch.getDepartureDate(), this.flightSearch.getBackDate());
  }

  /**
   * Round trips open the calendar in RANGE mode, seeded with both pending dates. Other trips pass
   * only the departure date. Both use the model's min and max departure dates as bounds. The
   * result is not read here.
   */
  protected void departureNameOnClickAction() {

    if (this.flightSearch.getTripType().equals(TripType.ROUND_TRIP)) {
      CalendarPickerActivity.start(this.parentFragment, tempDepartureDate, tempReturningDate, this.flightSearch.getMinDepartureDate(),
          this.flightSearch.getMaxDepartureDate(), CalendarPickerView.SelectionMode.RANGE, ProductType.FLIGHT, 2, R.string.calendarRountTripNoSelection);
    } else {
      CalendarPickerActivity.start(this.parentFragment, tempDepartureDate, this.flightSearch.getMinDepartureDate(),
          this.flightSearch.getMaxDepartureDate(), ProductType.FLIGHT, 2, R.string.calendarFlightNoSelection);
    }
  }

  protected void updateViewFromModel() {
    updateDatesView(this.flightSearch.getDepartureDate(), this.flightSearch.getBackDate());
  }

  /**
   * Changes only the pending fields and the text. The model stays as it was, so a cancelled form
   * can be reset with updateViewFromModel.
   */
  public void updateDatesView(Date departureDate, Date returningDate) {
    tempDepartureDate = departureDate;
    tempReturningDate = returningDate;

    // The trip type is read again from the model on each call. A one-way search only updates the
    // departure text, but the return date is still stored as pending.
    if (this.flightSearch.getTripType().equals(TripType.ROUND_TRIP)) {
      this.checkinTextView.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
      this.checkoutTextView.setText(DateUtils.format(returningDate, "dd MMM yyyy"));
    } else {
      this.checkinTextView.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
    }
  }

  /**
   * Final so that every subclass keeps this flow and only overrides isValid and the message id. On
   * failure a message dialog is shown and false is returned. If the message resource is blank, the
   * check counts as passed and true is returned.
   */
  @Override
  public final boolean validate() {
    if (isValid()) {
      return true;
    } else {
      String msg = getResources().getString(onValidationErrorResourceMessage());
      if (StringUtils.isNotBlank(msg)) {
        DialogFragment newFragment = MessageDialogFragment.newInstance(msg);
        newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
        return false;
      }
    }

    return true;
  }

  /**
   * Only a departure date is required. A missing return date on a round trip is not rejected here.
   */
  protected boolean isValid() {
    return tempDepartureDate != null;
  }

  protected int onValidationErrorResourceMessage() {
    return R.string.validate_msg_departure_date;
  }

  /**
   * Writes both pending dates, including a return date left over from round-trip mode while the
   * search is one-way.
   */
  @Override
  public void updateModelFromView() {
    this.flightSearch.setDepartureDate(tempDepartureDate);
    this.flightSearch.setBackDate(tempReturningDate);
  }

  /**
   * Protected accessors let subclasses read or replace the views and pending dates that init and
   * updateDatesView use.
   */
  protected FlightSearch getFlightSearch() {
    return flightSearch;
  }

  protected void setFlightSearch(FlightSearch flightSearch) {
    this.flightSearch = flightSearch;
  }

  protected TextView getCheckinTextView() {
    return checkinTextView;
  }

  protected void setCheckinTextView(TextView checkinTextView) {
    this.checkinTextView = checkinTextView;
  }

  protected TextView getCheckoutTextView() {
    return checkoutTextView;
  }

  protected void setCheckoutTextView(TextView checkoutTextView) {
    this.checkoutTextView = checkoutTextView;
  }

  protected TextView getCheckinLabel() {
    return checkinLabel;
  }

  protected void setCheckinLabel(TextView checkinLabel) {
    this.checkinLabel = checkinLabel;
  }

  protected TextView getCheckoutLabel() {
    return checkoutLabel;
  }

  protected void setCheckoutLabel(TextView checkoutLabel) {
    this.checkoutLabel = checkoutLabel;
  }

  protected ViewGroup getCheckoutContainer() {
    return checkoutContainer;
  }

  protected void setCheckoutContainer(ViewGroup checkoutContainer) {
    this.checkoutContainer = checkoutContainer;
  }

  protected ViewGroup getCheckinContainer() {
    return checkinContainer;
  }

  protected void setCheckinContainer(ViewGroup checkinContainer) {
    this.checkinContainer = checkinContainer;
  }

  protected Fragment getParentFragment() {
    return parentFragment;
  }

  protected void setParentFragment(Fragment parentFragment) {
    this.parentFragment = parentFragment;
  }

  protected ImageView getIcon() {
    return icon;
  }

  protected void setIcon(ImageView icon) {
    this.icon = icon;
  }

  protected TextView getLabel() {
    return label;
  }

  protected void setLabel(TextView label) {
    this.label = label;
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
