/*
 * Lets the user pick a card expiration month and year with two spinners and turns the choice into
 * an ExpirationDefinition. The month list is fixed with a blank entry first, while
 * setExpirationField builds the year list from the date metadata and must run before a year can be
 * read. Selection listeners, installed when the view is attached, revalidate as the user picks;
 * setSelection and fillData preselect both spinners and revalidate at once when either ends up
 * past its first entry.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;

/**
 * Card expiration input: a month spinner (a blank first entry, then "01" to "12") and a year
 * spinner whose years come from the field's date metadata.
 */
public class CheckOutExpirationView extends BaseBookingView<ExpirationDefinition> {

	private static final String[] MONTHS = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

	/**
	 * Set by the selection listeners once each spinner had a real pick; revalidation waits until
	 * both are true unless the view was already validated.
	 */
	private boolean monthFilled = false;
	private boolean yearFilled = false;

	private Spinner yearSpinner;
	private Spinner monthSpinner;

	public CheckOutExpirationView(Context context) {
		super(context);
		init();
	}

	public CheckOutExpirationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckOutExpirationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs from every constructor; only the month adapter is set here, as the years need the
	 * metadata given later to setExpirationField.
	 */
	private void init() {
		setShowErrorsEnabled(true);
		yearSpinner = (Spinner) findView(R.id.card_duedate_year);
		monthSpinner = (Spinner) findView(R.id.card_duedate_month);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, MONTHS);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);
	}

	/**
	 * The years offered run from the metadata's first to its last year, both included.
	 */
	public void setExpirationField(IDateFieldMetadata expirationMetadata) {
		int yearFrom = expirationMetadata.getYearFrom();
		int yearTo = expirationMetadata.getYearTo();
		// The size is clamped at zero so a range with yearTo before yearFrom gives an empty list
		// instead of a negative array size; for example yearFrom 10 and yearTo 12 give three
		// entries, "10", "11" and "12".
		String[] years = new String[Math.max(0, yearTo - yearFrom + 1)];
		int index = 0;
		for (int y = yearFrom; y <= yearTo; y++) {
			years[index++] = String.valueOf(y);
		}
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
	}

	/**
	 * Position 0 of the month spinner is the blank entry and leaves the month unset.
	 */
	@Override
	public ExpirationDefinition getValidableObject() {
		ExpirationDefinition expiration = new ExpirationDefinition();
		if (monthSpinner.getSelectedItemPosition() > 0) {
			expiration.setMonth((String) monthSpinner.getSelectedItem());
		}
		// The year is set in every case, from whatever entry the year spinner holds, which
		// AdapterView returns as null when there is no adapter or no items.
		expiration.setYear((String) yearSpinner.getSelectedItem());
		return expiration;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_expiration_view;
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsExpirationContainer;
	}

	public void setSelection(String month, String year) {
		fillSpinner(monthSpinner, month);
		fillSpinner(yearSpinner, year);
		if (monthSpinner.getSelectedItemPosition() > 0 || yearSpinner.getSelectedItemPosition() > 0) {
			revalidateForChange();
		}
	}

	public void clearData() {
		monthSpinner.setSelection(0);
		yearSpinner.setSelection(0);
	}

	@Override
	public void fillData(ExpirationDefinition expiration) {
		setSelection(expiration.getMonth(), expiration.getYear());
	}

	/**
	 * Revalidates on spinner changes once both were picked (or after a validation), ignoring the
	 * spinner's initial callback at position 0.
	 */
	private class RevalidateOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private boolean firstCall = true;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The first callback at position 0 is the spinner's initial selection, not a user
			// pick, so it neither marks the spinner filled nor revalidates; every later callback
			// counts, including a return to position 0.
			if (!firstCall || position > 0) {
				if (parent == monthSpinner) {
					monthFilled = true;
				} else if (parent == yearSpinner) {
					yearFilled = true;
				}
				if (wasPreviouslyValidated() || (monthFilled && yearFilled)) {
					revalidateForChange();
				}
			}
			firstCall = false;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new listener per spinner and per attach gives each its own firstCall flag, while
		// monthFilled and yearFilled are shared by both listeners.
		monthSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
		yearSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
	}
}
