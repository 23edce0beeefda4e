/*
 * Form section for choosing car pick-up and drop-off dates and hours, bound to a CarSearch.
 * Calendar results (through the update methods) and the hour spinners change two working dates,
 * tempPickUpDate and tempDropOffDate. The search itself changes only in updateModelFromView. The
 * host must call init(Fragment, CarSearch) after construction. validate checks the working dates
 * against ordering, range, lead-time and duration rules and shows the first failure in a message
 * dialog.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.gm.despegar.R;

import java.util.Date;

public class CarDatesView extends LinearLayout implements ReSearchComponent {

    private CarSearch carSearch;
    private Fragment parentFragment;

    private TextView pickUpDateTextView;
    private TextView dropOffDateTextView;
    private Spinner pickUpHoursSpinner;
    private Spinner dropOffHoursSpinner;
    private Date tempPickUpDate;
    private Date tempDropOffDate;

    /**
     * Longest rental in days that validate accepts. The check is strictly greater, so exactly 30
     * passes.
     */
    private static final int MAX_DAYS_BETWEEN_PICK_DROP = 30;
    /**
     * Used twice by validate: as the minimum lead time from now to pick-up and as the shortest
     * allowed rental.
     */
    private static final long MIN_HOURS_BETWEEN_PICK_DROP = 4;

    public CarDatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarDatesView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates into this view itself (attachToRoot true), so findViewById in init(Fragment,
     * CarSearch) can find the rows and spinners. No search is bound at this point.
     */
    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.car_dates_view, this, true);
        this.setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
    }

    /**
     * Must run once before any update or validate call, because those use the text views,
     * spinners, search and parent fragment assigned here.
     */
    public void init(Fragment fragment, CarSearch search) {
        this.carSearch = search;
        this.parentFragment = fragment;

        pickUpDateTextView = (TextView) findViewById(R.id.pickUpDateRow);
        dropOffDateTextView = (TextView) findViewById(R.id.dropOffDateRow);

        pickUpDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker opens at its current working date and is bounded by the search's
                // minimum and maximum pick-up dates.
                CalendarPickerActivity.start(parentFragment, tempPickUpDate, carSearch.getMinPickUpDate(), carSearch.getMaxPickUpDate(), ProductType.CAR, 2,
                        R.string.calendarCarsNoPickUpSelection);
            }
        });

        dropOffDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPickerActivity.start(parentFragment, tempDropOffDate, carSearch.getMinPickUpDate(), carSearch.getMaxPickUpDate(), ProductType.CAR, 3,
                        R.string.calendarCarsNoDropOffSelection);
            }
        });

        pickUpHoursSpinner = (Spinner) findViewById(R.id.pickUpHourSpinner);
        pickUpHoursSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Before a date exists, the hour choice is not applied. It is taken from
                // getSelectedItemPosition later, when the update methods rebuild the date.
                if (tempPickUpDate != null) {
                    // The spinner position is used directly as the hour of day, so position 0
                    // gives 00:00 and position 14 gives 14:00, with minutes and seconds reset.
                    tempPickUpDate = DateUtils.changeHourAndResetMinutesAndSeconds(tempPickUpDate, pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Unimplemented
            }
        });

        dropOffHoursSpinner = (Spinner) findViewById(R.id.dropOffHourSpinner);
        dropOffHoursSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (tempDropOffDate != null) {
                    tempDropOffDate = DateUtils.changeHourAndResetMinutesAndSeconds(tempDropOffDate, pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Unimplemented
            }
        });

        // The spinners are positioned from the search's hours before updateViewFromModel runs,
        // because the update methods read the selected positions. Otherwise the dates would take
        // the spinners' default position as their hour.
        pickUpHoursSpinner.setSelection(DateUtils.getHour(carSearch.getPickUpDate(), true));
        dropOffHoursSpinner.setSelection(DateUtils.getHour(carSearch.getDropOffDate(), true));

        updateViewFromModel();
    }

    public void updateViewFromModel() {
        updatePickUpDateView(carSearch.getPickUpDate());
        updateDropOffDateView(carSearch.getDropOffDate());
    }

    public void updatePickUpDateView(Date pickUpDate) {
        // For example, a pick-up date on the 10th at 09:37 with the spinner at position 15 becomes
        // the 10th at 15:00:00, which is then formatted for the label.
        tempPickUpDate = DateUtils.changeHourAndResetMinutesAndSeconds(pickUpDate, pickUpHoursSpinner.getSelectedItemPosition());
        pickUpDateTextView.setText(com.ixnerex.util.DateUtils.formatFormLabel(tempPickUpDate));
    }

    public void updateDropOffDateView(Date dropOffDate) {
        tempDropOffDate = DateUtils.changeHourAndResetMinutesAndSeconds(dropOffDate, dropOffHoursSpinner.getSelectedItemPosition());
        dropOffDateTextView.setText(com.ixnerex.util.DateUtils.formatFormLabel(tempDropOffDate));
    }

    @Override
    public boolean validate() {
        boolean valid = false;

        String message = null;

        if (tempPickUpDate == null) {
            message = getResources().getString(R.string.validate_msg_pick_date);
        } else if (tempDropOffDate == null) {
            message = getResources().getString(R.string.validate_msg_back_date);
        } else if (DateUtils.isBefore(tempDropOffDate, tempPickUpDate)) {
            message = getResources().getString(R.string.validate_msg_car_back_date_past);
        } else if (tempPickUpDate.before(carSearch.getMinPickUpDate())) {
            message = getResources().getString(R.string.validate_msg_pick_date_past);
        } else if (tempPickUpDate.after(carSearch.getMaxPickUpDate())) {
            message = getResources().getString(R.string.validate_msg_departure_date_too_far, com.ixnerex.util.DateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
        } else if (DateUtils.differenceInHours(DateUtils.now(), tempPickUpDate) < 0) {
            message = getResources().getString(R.string.validate_msg_car_invalid_pick_time);
        } else if (DateUtils.differenceInHours(DateUtils.now(), tempPickUpDate) < MIN_HOURS_BETWEEN_PICK_DROP) {
            message = getResources().getString(R.string.validate_msg_car_min_hours_to_pick);
        } else if (DateUtils.differenceInDays(tempPickUpDate, tempDropOffDate) > MAX_DAYS_BETWEEN_PICK_DROP) {
            message = getResources().getString(R.string.validate_msg_car_max_days);
        } else if (DateUtils.differenceInHours(tempPickUpDate, tempDropOffDate) < MIN_HOURS_BETWEEN_PICK_DROP) {
            message = getResources().getString(R.string.validate_msg_car_min_hours);
        } else if (tempDropOffDate.after(carSearch.getMaxPickUpDate())) {
            message = getResources().getString(R.string.validate_msg_car_back_date_too_far, com.ixnerex.util.DateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
        }

        // A blank message means no rule failed.
        if (StringUtils.isNotBlank(message)) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            // The dialog goes through the parent fragment's activity, so that fragment must still
            // be attached when validate is called.
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void updateModelFromView() {
        // Copies the working dates as they are; no rule is checked here.
        carSearch.setPickUpDate(tempPickUpDate);
        carSearch.setDropOffDate(tempDropOffDate);
    }

}
