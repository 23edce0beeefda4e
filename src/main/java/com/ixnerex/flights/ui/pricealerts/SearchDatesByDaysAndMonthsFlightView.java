/*
 * Lets a price-alert form switch between exact travel dates and a flexible choice of stay length
 * and months. When the exact-date checkbox is checked, display, clicks and validation go to the
 * inherited date behaviour. Otherwise the inherited check-in widgets show the stay duration, the
 * check-out widgets show the months, and clicks go to an OnSelectDateListener. init must run
 * before anything else, because it looks up the checkbox, fills the selections from an existing
 * Stay, then renders and sets visibility. The listener's owner pushes new choices back through
 * updateNightsAndMonths.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.SearchDatesFlightView;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.domain.pricealerts.StayType;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsFlightView extends SearchDatesFlightView {

    private CheckBox exactDateCheckbox;
    /**
     * Holds month entries formatted as "MMMM yyyy", or the single localized "indistinct" string
     * when a stay has no months; updateMonthsView relies on this format to parse them back.
     */
    private ArrayList<String> datesSelected = Lists.newArrayList();
    /**
     * Null means no stay length chosen yet; the flexible views then show their prompt labels.
     */
    private PriceAlertNights nightsSelected;
    private OnSelectDateListener onSelectDateListener;

    public SearchDatesByDaysAndMonthsFlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchDatesByDaysAndMonthsFlightView(Context context) {
        this(context, null);
    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.flg_search_dates_by_days_months_flight_view;
    }

    /**
     * Only ever makes views visible or gone, and the two branches drive the same two containers,
     * since the duration and months containers alias the check-in and check-out ones. For one-way
     * trips, exact mode hides the return date and flexible mode hides the duration.
     */
    private void updateFieldsVisibility() {
        if (exactDateCheckbox.isChecked()) {

            getCheckinContainer().setVisibility(View.VISIBLE);
            if (TripType.ONE_WAY.equals(getFlightSearch().getTripType()))
                getCheckoutContainer().setVisibility(View.GONE);
            else
                getCheckoutContainer().setVisibility(View.VISIBLE);

        } else {
            getMonthsContainer().setVisibility(View.VISIBLE);

            if (TripType.ONE_WAY.equals(getFlightSearch().getTripType()))
                getDurationContainer().setVisibility(View.GONE);
            else
                getDurationContainer().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every other method that reads exactDateCheckbox depends on this having run first.
     */
    public void init(Fragment fragment, FlightSearch flightSearch, Stay priceAlertStay, OnSelectDateListener onSelectDateListener) {
        super.init(fragment, flightSearch);
        this.onSelectDateListener = onSelectDateListener;

        exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);
        // Set before the listener is attached, so restoring the saved state does not trigger the
        // mode-switch logic below.
        exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
        exactDateCheckbox.setVisibility(View.VISIBLE);
        exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean useExactDate) {

                updateFieldsVisibility();
                if (useExactDate) {

                    getCheckinLabel().setText(R.string.flgCheckout);
                    getCheckinLabel().setVisibility(View.VISIBLE);
                    getCheckinTextView().setVisibility(View.VISIBLE);

                    getCheckoutLabel().setText(R.string.flgBack);
                    getCheckoutLabel().setVisibility(View.VISIBLE);
                    getCheckoutTextView().setVisibility(View.VISIBLE);

                    // Defaults both dates when either is missing, so updateDatesView never gets a
                    // null date.
                    if (getTempDepartureDate() == null || getTempReturningDate() == null) {
                        setDefaultDepartureAndBackDates();
                    }
                    updateDatesView(getTempDepartureDate(), getTempReturningDate());

                } else {

                    // Round trips and any other non-one-way type show both duration and months. A
                    // missing nights choice falls back to the prompts, even if months are already
                    // selected.
                    if (!TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
                        if (nightsSelected == null) {
                            setNightsAndMonthsDefaultLabels();
                        } else {
                            updateNightsView();
                            updateMonthsView();
                        }
                    } else {
                        getDurationContainer().setVisibility(View.GONE);
                        getMonthsContainer().setVisibility(View.VISIBLE);

                        if (getDatesSelected().isEmpty()) {
                            getMonthsLabel().setText(R.string.shpSelectMonth);
                            getMonthsLabel().setVisibility(View.VISIBLE);
                        } else {
                            updateMonthsView();
                        }
                    }
                }
            }

        });

        // Order matters: fill loads the selections that updateViewFromModel renders, and the
        // visibility pass runs last. The listener is already attached here, so the
        // setChecked(false) inside fill for an expired stay fires it if the box was checked.
        fill(priceAlertStay);
        updateViewFromModel();
        updateFieldsVisibility();
    }

    /**
     * Departure becomes tomorrow and return one day later. If tomorrow is day D, the return is
     * D+1, and the flight search's minimum departure date is set to D too.
     */
    private void setDefaultDepartureAndBackDates() {

        setTempDepartureDate(DateUtils.tomorrow());
        setTempReturningDate(DateUtils.addDays(getTempDepartureDate(), 1));

        getFlightSearch().setMinDepartureDate(getTempDepartureDate());
        getFlightSearch().setDepartureDate(getTempDepartureDate());
        getFlightSearch().setBackDate(getTempReturningDate());
    }

    /**
     * Shows the prompt labels, hides the value text, and unchecks the box. If the box was checked,
     * unchecking it fires the change listener.
     */
    private void setNightsAndMonthsDefaultLabels() {
        getDurationLabel().setText(R.string.shpSelectDuration);
        getMonthsLabel().setText(R.string.shpSelectMonth);
        getDurationLabel().setVisibility(View.VISIBLE);
        getMonthsLabel().setVisibility(View.VISIBLE);
        getDurationTextView().setVisibility(View.GONE);
        getMonthsTextView().setVisibility(View.GONE);
        exactDateCheckbox.setChecked(false);
    }

    /**
     * The six accessors below give flexible mode its own names for the inherited widgets: duration
     * uses the check-in views and months use the check-out views.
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

    /**
     * Only round trips offer a nights choice; one-way and any other trip type do not.
     */
    private boolean nightsIsEnabled() {
        return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType());
    }

    /**
     * A null stay leaves everything empty, and an unexpired fixed stay is left to the inherited
     * exact-date model. Months are appended to datesSelected, which is still empty when this runs
     * from init.
     */
    private void fill(Stay priceAlertStay) {

        if (priceAlertStay != null) {

            if (priceAlertStay.isExpired()) {
                setNightsAndMonthsDefaultLabels();
                setDefaultDepartureAndBackDates();

            } else if (!StayType.FIXED_STAY.equals(priceAlertStay.getType())) {

                int[] nights;

                if (priceAlertStay.hasMaxAndMinStay()) {

                    // For example, min 7 and max 7 give {7}, while min 3 and max 7 give {3, 7}.
                    if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) {
                        nights = new int[] { priceAlertStay.getMinStay() };
                    } else {
                        nights = new int[] { priceAlertStay.getMinStay(), priceAlertStay.getMaxStay() };
                    }

                    nightsSelected = PriceAlertNights.byNights(nights);
                } else {
                    if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
                        nightsSelected = PriceAlertNights.WEEKEND;
                    } else {
                        nightsSelected = PriceAlertNights.INDISTINCT;
                    }
                }

                for (Month month : priceAlertStay.getMonths()) {
                    datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
                }

                // A stay with no months is stored as the indistinct marker, so it still passes
                // isValid.
                if (datesSelected.isEmpty()) {
                    datesSelected.add(LocalizationUtils.getString(R.string.indistinct));
                }
            }
        }

    }

    @Override
    protected void departureNameOnClickAction() {
        if (exactDateCheckbox.isChecked()) {
            super.departureNameOnClickAction();
        } else {
            // Passes the live selections so the picker can open on the current choice. With no
            // listener, the click does nothing.
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectDate(nightsIsEnabled(), getNightsSelected(), getDatesSelected());
            }
        }
    }

    @Override
    public void updateViewFromModel() {
        if (exactDateCheckbox.isChecked()) {
            super.updateViewFromModel();
        } else {
            // Each part is rendered only if present, and nights only for round trips; the prompts
            // show only when both parts are empty.
            if ((datesSelected != null && !datesSelected.isEmpty()) || nightsSelected != null) {
                if (nightsIsEnabled() && nightsSelected != null) {
                    updateNightsView();
                }
                if (datesSelected != null && !datesSelected.isEmpty()) {
                    updateMonthsView();
                }

            } else {
                setNightsAndMonthsDefaultLabels();
            }
        }
    }

    @Override
    protected boolean isValid() {
        // Flexible mode needs at least one month entry, and the indistinct marker counts. A nights
        // choice is not required.
        return exactDateCheckbox.isChecked() ? super.isValid() : (datesSelected != null && !datesSelected.isEmpty());
    }

    @Override
    protected int onValidationErrorResourceMessage() {
        return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType()) ? R.string.flgValidateMsgPriceAlertDates : R.string.flgValidateMsgPriceAlertDatesOneWay;
    }

    private void updateNightsView() {
        // A null choice is shown as the indistinct text rather than left blank.
        getDurationTextView().setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));
        getDurationTextView().setVisibility(View.VISIBLE);
        getDurationLabel().setVisibility(View.GONE);
    }

    private void updateMonthsView() {

        // Two or more entries show the generic "many" text. A single real month is parsed back
        // from "MMMM yyyy" and re-formatted with capitalization. An empty list or the indistinct
        // marker shows the indistinct text.
        getMonthsTextView().setText(
                datesSelected.size() > 1 ? getContext().getString(R.string.filterMany)
                : (!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0)) ? getMonthAndYearToShow(DateUtils.parse(
                        datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils.getString(R.string.indistinct)));
        getMonthsTextView().setVisibility(View.VISIBLE);
        getMonthsLabel().setVisibility(View.GONE);
    }

    private String getMonthAndYearToShow(Date date) {
        return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
    }

    /**
     * Replaces both selections rather than merging them. Null nights or null or empty dates leave
     * that part empty, and both views are redrawn whatever the trip type.
     */
    public void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {

        nightsSelected = null;
        datesSelected.clear();

        if (nights != null) {
            nightsSelected = nights;
        }

        if (dates != null && !dates.isEmpty()) {
            datesSelected.addAll(dates);
        }

        updateNightsView();
        updateMonthsView();
    }

    public PriceAlertNights getNightsSelected() {
        return nightsSelected;
    }

    /**
     * Returns the field itself, so a caller that changes the list also changes what this view
     * displays and validates.
     */
    public ArrayList<String> getDatesSelected() {
        return datesSelected;
    }

    public boolean isExactDateModeOn() {
        return exactDateCheckbox.isChecked();
    }
}
