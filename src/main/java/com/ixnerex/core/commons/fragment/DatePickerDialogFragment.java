package com.ixnerex.core.commons.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog to pick a date, optionally bounded by a minimum and a maximum date. The picked date (at the
 * start of its day) goes to the {@link OnDateSetListener}, which is kept in the arguments so it
 * survives a recreation.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final String LISTENER_EXTRA = "dateSetListener";
	private static final String DEFAULT_DATE_EXTRA = "defaultDate";
	private static final String REQUEST_CODE_EXTRA = "requestCode";
	private static final String MIN_DATE_EXTRA = "minDate";
	private static final String MAX_DATE_EXTRA = "maxDate";

	public interface OnDateSetListener {

		void onDateSet(Date date, int requestCode);
	}

	/**
	 * @param defaultDate the date shown first (today when null)
	 * @param requestCode handed back to the listener (0 when null)
	 * @param minDate the first date that can be picked, or null for none
	 * @param maxDate the last date that can be picked, or null for none
	 */
	public static void show(FragmentActivity activity, OnDateSetListener listener,
			Date defaultDate, Integer requestCode, Date minDate, Date maxDate) {
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(LISTENER_EXTRA, (Serializable) listener);
		arguments.putSerializable(DEFAULT_DATE_EXTRA, defaultDate);
		arguments.putInt(REQUEST_CODE_EXTRA, requestCode != null ? requestCode : 0);
		arguments.putSerializable(MIN_DATE_EXTRA, minDate);
		arguments.putSerializable(MAX_DATE_EXTRA, maxDate);
		fragment.setArguments(arguments);
		fragment.show(activity.getSupportFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Date defaultDate = (Date) getArguments().getSerializable(DEFAULT_DATE_EXTRA);
		Calendar calendar = Calendar.getInstance();
		if (defaultDate != null) {
			calendar.setTime(defaultDate);
		}
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		Date minDate = (Date) getArguments().getSerializable(MIN_DATE_EXTRA);
		Date maxDate = (Date) getArguments().getSerializable(MAX_DATE_EXTRA);
		if (minDate != null) {
			dialog.getDatePicker().setMinDate(minDate.getTime());
		}
		if (maxDate != null) {
			dialog.getDatePicker().setMaxDate(maxDate.getTime());
		}
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, dayOfMonth);
		OnDateSetListener listener = (OnDateSetListener) getArguments().getSerializable(LISTENER_EXTRA);
		if (listener != null) {
			listener.onDateSet(calendar.getTime(), getArguments().getInt(REQUEST_CODE_EXTRA));
		}
	}
}
