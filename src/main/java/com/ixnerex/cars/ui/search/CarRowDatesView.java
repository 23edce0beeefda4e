/*
 * Edits the pick-up and drop-off dates of a CarSearch in one row: a tap on the date row opens a
 * range calendar, and each hour row opens a time picker. The public init(Fragment, CarSearch) must
 * be called once the layout is inflated, because it binds every child view and sets the model that
 * the other methods read. Edits go into two working dates, tempPickUpDate and tempDropOffDate. The
 * calendar result comes back through CarSearchFragment.onActivityResult into
 * updatePickUpAndDropOffDateView. The working dates reach the CarSearch only through
 * updateModelFromView, which the fragment calls after validate passes and when saving state.
 */
package com.ixnerex.cars.ui.search;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarDatesViewInterface;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class CarRowDatesView extends LinearLayout implements ReSearchComponent, CarDatesViewInterface {

	/**
	 * A drop-off whose hour difference from pick-up is below this value fails validate.
	 */
	private static final long MIN_HOURS_BETWEEN_PICK_DROP = 1;

	/**
	 * A drop-off more than this many days after pick-up fails validate.
	 */
	private static final int MAX_DAYS_BETWEEN_PICK_DROP = 30;

	private TextView pickUpHourPicker;

	private TextView dropOffHourPicker;

	private View searchRowBeginHour;
	
	private View searchRowEndHour;

	private View searchRowView;
	
	private CarSearch carSearch;

	private TextView pickUpDateTextView;

	private TextView dropOffDateTextView;
	
	private Fragment parentFragment;
	
	/**
	 * Working pick-up date: the day comes from the calendar and the time from the pick-up hour
	 * label or its time picker.
	 */
	private Date tempPickUpDate;
	
	private Date tempDropOffDate;
	
	public CarRowDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarRowDatesView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
	 * which is why findViewById works on this view later.
	 */
	private void init() {
		final LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.car_row_date_view, this, true);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.white);
	}

	@Override
	public void init(final Fragment fragment, CarSearch carSearch) {
		this.carSearch = carSearch;
		this.parentFragment = fragment;
		
		pickUpDateTextView = (TextView) findViewById(R.id.pickUpDateRow);
		dropOffDateTextView = (TextView) findViewById(R.id.dropOffDateRow);
		searchRowView = findViewById(R.id.searchRowDate);
		searchRowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The calendar is started from the parent fragment with RANGE_DATE_CHANGE_REQUEST,
				// so its result is delivered to that fragment's onActivityResult, not to this
				// view.
				CalendarPickerActivity.start(parentFragment, tempPickUpDate,
						tempDropOffDate, CarRowDatesView.this.carSearch.getMinPickUpDate(),
						CarRowDatesView.this.carSearch.getMaxPickUpDate(),
						CalendarPickerView.SelectionMode.RANGE, CarSearchFragment.RANGE_DATE_CHANGE_REQUEST, Integer.valueOf(R.string.carCalendarRountTripNoSelection));
					
			}
			
		});
		
		pickUpHourPicker = (TextView) findViewById(R.id.pickUpHourPicker);
		dropOffHourPicker = (TextView) findViewById(R.id.dropOffHourPicker);

		searchRowBeginHour = findViewById(R.id.searchRowBeginHour);
		searchRowEndHour = findViewById(R.id.searchRowEndHour);
		
		searchRowBeginHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CarPickerDialogFragment.show(fragment, tempPickUpDate, Integer.valueOf(R.string.carPickUpHourLowerCase), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour, int minutes) {
						// Only the time of the working date changes here (seconds set to 0); the
						// day stays as the calendar set it.
						tempPickUpDate = CoreDateUtils.changeHourMinutesAndSeconds(tempPickUpDate,
								hour,
								minutes,
								0,
								true);
						// The label is updated too, because updatePickUpAndDropOffDateView later
						// reads the hour back from this text.
						pickUpHourPicker.setText(CoreDateUtils.formatTime(hour, minutes));
					}
				});
			}
		});

		searchRowEndHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CarPickerDialogFragment.show(fragment, tempDropOffDate, Integer.valueOf(R.string.carDropOffHourLowerCase), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour, int minutes) {
						tempDropOffDate = CoreDateUtils.changeHourMinutesAndSeconds(tempDropOffDate,
								hour,
								minutes,
								0,
								true);
						dropOffHourPicker.setText(CoreDateUtils.formatTime(hour, minutes));
					}
				});
			}
		});
		
		// The hour labels must be set before updateViewFromModel, because
		// updatePickUpAndDropOffDateView reads them back; otherwise it would use the layout's
		// initial text.
		setPickerText(pickUpHourPicker, carSearch.getPickUpDate());
		setPickerText(dropOffHourPicker, carSearch.getDropOffDate());
		
		updateViewFromModel();
	}

	
	private void setPickerText(TextView pickerText, Date date) {
		pickerText.setText(CoreDateUtils.formatTime(CoreDateUtils.getHour(date, true), CoreDateUtils.getMinute(date)));
	}

	public void updateViewFromModel() {
		updatePickUpAndDropOffDateView(carSearch.getPickUpDate(), carSearch.getDropOffDate());
	}

	@Override
	public void updatePickUpDateView(Date pickUpDate) {
		// Not used by this view
	}

	@Override 
	public void updateDropOffDateView(Date dropOffDate) {
		// Not used by this view
	}
	
	@Override
	public void updatePickUpAndDropOffDateView(Date pickUpDate, Date dropOffDate) {
		// Combines the chosen day with the hour parsed from the label, so a new date range keeps
		// the hours already picked; a label reading "10:30" is passed as ["10", "30"].
		tempPickUpDate = CarDateUtils.changeHourAndResetMinutesAndSeconds(pickUpDate, getHourAndMinutes(pickUpHourPicker.getText()));
		tempDropOffDate = CarDateUtils.changeHourAndResetMinutesAndSeconds(dropOffDate, getHourAndMinutes(dropOffHourPicker.getText()));
		
		pickUpDateTextView.setText(CoreDateUtils.format(tempPickUpDate, "dd MMM yyyy"));
		dropOffDateTextView.setText(CoreDateUtils.format(tempDropOffDate, "dd MMM yyyy"));

	}

	/**
	 * Splits the label text on ":", so "08:15" gives ["08", "15"].
	 */
	private String[] getHourAndMinutes(CharSequence hour) {
		return hour.toString().split(":");
	}

	/**
	 * The checks run in order and only the first failing one sets a message; the null checks come
	 * first because the later checks call methods on both dates.
	 */
	@Override
	public boolean validate() {
		String errorMsg = null;
		if (tempPickUpDate == null) {
			errorMsg = getResources().getString(R.string.carValidateMsgPickDate);
		} else if (tempDropOffDate == null) {
			errorMsg = getResources().getString(R.string.carValidateMsgBackDateReturn);
		} else if (DateUtils.isBefore(tempDropOffDate, tempPickUpDate)) {
			errorMsg = getResources().getString(R.string.carValidateMsgPickDatePast);
		} else if (tempPickUpDate.before(carSearch.getMinPickUpDate())) {
			errorMsg = getResources().getString(R.string.carValidateMsgBackDatePast);
		}  else if (tempPickUpDate.after(carSearch.getMaxPickUpDate())) {
			errorMsg = getResources().getString(R.string.carValidateMsgDepartureDateTooFar, CoreDateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
		} else if (DateUtils.differenceInDays(tempPickUpDate, tempDropOffDate) > MAX_DAYS_BETWEEN_PICK_DROP) {
			errorMsg = getResources().getString(R.string.carValidateMsgMaxDays);
		} else if (DateUtils.differenceInHours(tempPickUpDate, tempDropOffDate) < MIN_HOURS_BETWEEN_PICK_DROP)  {
			errorMsg = getResources().getString(R.string.carValidateMsgMinHours);
		}  else if (tempDropOffDate.after(carSearch.getMaxPickUpDate())) {
			errorMsg = getResources().getString(R.string.carValidateMsgBackDateTooFar, CoreDateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
		} 

		// Dates are valid only when no message was set, that is when errorMsg is null or blank.
		final boolean validDates = !StringUtils.isNotBlank(errorMsg);

		if (!validDates) {
			// The error is shown as a dialog through the parent fragment's activity, tagged
			// "message".
			DialogFragment newFragment = MessageDialogFragment.newInstance(errorMsg);
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			
		}

		return validDates;
	}

	@Override
	public void updateModelFromView() {
		// Copies the working dates without checking them; on search, callers run validate first.
		carSearch.setPickUpDate(tempPickUpDate);
		carSearch.setDropOffDate(tempDropOffDate);
	}
	
}
