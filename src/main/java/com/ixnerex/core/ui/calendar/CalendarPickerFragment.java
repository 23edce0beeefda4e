/*
 * Shows a CalendarPickerView bounded by minDate and maxDate in the requested selection mode,
 * optionally limited to a list of available dates. It hands the chosen from/to dates back to the
 * hosting activity as a result. onCreate reads the settings. onViewCreated wires the cancel/apply
 * buttons, the date filter, the initial selection, the range label and the selection listener.
 * onSaveInstanceState stores the current first and last selected dates so a recreated fragment
 * reselects them. Range rules are split between two places. The selection listener rejects ranges
 * that are too long by resetting to the first date. The apply button rejects empty or too-short
 * ranges before returning a result.
 */
package com.ixnerex.core.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.gm.despegar.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;
import java.util.List;

public class CalendarPickerFragment extends AbstractDialogFragment {

	/**
	 * The from/to keys serve three roles: incoming defaults, the outgoing result, and saved
	 * instance state.
	 */
	public static final String RESULT_FROM_DATE_EXTRA = "resultFromDateExtra";
	public static final String RESULT_TO_DATE_EXTRA = "resultToDateExtra";
	public static final String MIN_DATE_EXTRA = "minDateExtra";
	public static final String CALENDAR_LISTENER_EXTRA = "calendarListenerExtra";
	public static final String MAX_DATE_EXTRA = "maxDateExtra";
	public static final String MODE_EXTRA = "modeExtra";
	public static final String PRODUCT_TYPE_EXTRA = "productTypeExtra";
	public static final int REQUEST_DATES = 2;
	public static final String TITLE_FOR_NO_RESULT_RES_ID_EXTRA = "titleForNoResultResIdExtra";
	public static final String MIN_DAYS_EXTRA = "minDaysExtra";
	public static final String MAX_DAYS_EXTRA = "maxDaysExtra";
	public static final String AVAILABLE_DATES_EXTRA = "availableDatesExtra";

	/**
	 * This field is only assigned in onViewCreated. onSaveInstanceState and getRangeDatesToShow
	 * dereference it, so both depend on the view having been created.
	 */
	private CalendarPickerView calendar;

	private Date minDate;
	private Date maxDate;
	private Date defaultFromDate;
	private Date defaultToDate;

	private CalendarPickerView.SelectionMode mode;

	private ProductType productType;

	private Integer minDays;
	private Integer maxDays;
	private List<Date> availableDates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the defaults come from saved state rather than the arguments. If
		// nothing was selected, onSaveInstanceState stored nothing, so both defaults come back
		// null and no date is preselected. Bounds, mode and rules are always re-read from the
		// arguments.
		if (savedInstanceState == null) {
			this.defaultFromDate = (Date) getArgument(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA);
			this.defaultToDate = (Date) getArgument(CalendarPickerFragment.RESULT_TO_DATE_EXTRA);
		} else {
			this.defaultFromDate = (Date) savedInstanceState.getSerializable(RESULT_FROM_DATE_EXTRA);
			this.defaultToDate = (Date) savedInstanceState.getSerializable(RESULT_TO_DATE_EXTRA);
		}
		this.minDate = (Date) getArgument(CalendarPickerFragment.MIN_DATE_EXTRA);
		this.maxDate = (Date) getArgument(CalendarPickerFragment.MAX_DATE_EXTRA);
		this.mode = (CalendarPickerView.SelectionMode) getArgument(CalendarPickerFragment.MODE_EXTRA);
		this.productType = (ProductType) getArgument(CalendarPickerFragment.PRODUCT_TYPE_EXTRA);
		this.minDays = (Integer) getArgument(CalendarPickerFragment.MIN_DAYS_EXTRA);
		this.maxDays = (Integer) getArgument(CalendarPickerFragment.MAX_DAYS_EXTRA);
		// This unchecked cast relies on the launching activity storing an ArrayList of Date under
		// this key.
		this.availableDates = (List<Date>) getArgument(CalendarPickerFragment.AVAILABLE_DATES_EXTRA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_picker_fragment, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final TextView daysLabel = (TextView) findView(R.id.daysLabel);
		calendar = (CalendarPickerView) findView(R.id.calendar_view);

		View header = null;
		// Unless ScreenUtils reports a 10-inch landscape screen, cancel and apply live in a custom
		// ActionBar view. Otherwise they come from the fragment's own layout, and on KitKat and
		// later the window is laid out fullscreen.
		if (!ScreenUtils.is10InchesLand()) {

			// Inicializo en la ActionBar el header con los botones de cancelar y aceptar.
			header = getActivity().getLayoutInflater().inflate(R.layout.calendar_picker_header, null, false);
			ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
			ab.setDisplayHomeAsUpEnabled(!AndroidUtils.isPreKitkat());
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
			ab.setHomeButtonEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setCustomView(header);
		} else {

			if (!AndroidUtils.isPreKitkat()) {
				int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				getActivity().getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
			}
		}

		View cancel;
		View apply;
		// Both the header layout and the fragment layout must define the cancel and apply ids,
		// because the buttons are looked up in whichever one is in use.
		if (header != null) {		
			cancel = header.findViewById(R.id.cancel);
			apply = header.findViewById(R.id.apply);
		} else {
			cancel = findView(R.id.cancel);
			apply = findView(R.id.apply);
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the default RESULT_CANCELED for the caller.
				getActivity().finish();
			}
		});

		apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// The first and last selected dates are treated as the range endpoints throughout
				// this handler.
				List<Date> selectedDates = calendar.getSelectedDates();
				String errorString = null;
				if (selectedDates.size() == 0) {
					errorString = getString(R.string.selectADate);
					ErrorDialogFragment.show(getActivity(), null, errorString, false);
				} else if (ProductType.PACKAGE.equals(productType) && DateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1)) < 1) {
					errorString = getString(R.string.packagesMinDaysError);
					ErrorDialogFragment.show(getActivity(), null, errorString, false);
					calendar
						.init(minDate, maxDate)
						.inMode(mode)
					    .withSelectedDate(selectedDates.get(0));
				} else if (minDays != null && DateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1)) < minDays) {
					ErrorDialogFragment.show(getActivity(), null, getResources().getQuantityString(R.plurals.calendarMinDaysError, minDays, minDays), false);
				} else {
					// In SINGLE mode the one selected date is written as both from and to, so
					// callers always receive both extras.
					switch (mode) {
					case SINGLE:
						returnIntent.putExtra(RESULT_FROM_DATE_EXTRA, calendar.getSelectedDate());
						returnIntent.putExtra(RESULT_TO_DATE_EXTRA, calendar.getSelectedDate());
						break;
					default:
						returnIntent.putExtra(RESULT_FROM_DATE_EXTRA, selectedDates.get(0));
						returnIntent.putExtra(RESULT_TO_DATE_EXTRA, selectedDates.get(selectedDates.size() - 1));
						break;
					}

					getActivity().setResult(Activity.RESULT_OK, returnIntent);

					getActivity().finish();
				}
			}
		});

		// A date is selectable when DateUtils.differenceInDays against some listed date is zero.
		// Each date checked scans the whole list. Without a list, every date in the bounds stays
		// selectable.
		if (availableDates != null) {
			calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {

				@Override
				public boolean isDateSelectable(Date date) {
					for (Date availableDate : availableDates) {
						if (DateUtils.differenceInDays(availableDate, date) == 0) {
							return true;
						}
					}
					return false;
				}
			});
		}

		// Inicializa el rango y el modo
		CalendarPickerView.FluentInitializer initializer = calendar
			.init(minDate, maxDate)
			.inMode(mode);

		// Single mode seeds only the from-date. Range mode seeds from and to, which the calendar
		// shows as the two endpoints.
		if (CalendarPickerView.SelectionMode.SINGLE.equals(mode)) {
			// En caso de que sea single selection, inicializo la fecha del paquete.
			if (defaultFromDate != null) {
				initializer.withSelectedDate(defaultFromDate);
			}

		} else {
			// En caso de que sea multiple selection, inicializo las fechas "selectedDates" del paquete.
			List<Date> defaultDates = Lists.newArrayList();
			if (defaultFromDate != null) {
				defaultDates.add(defaultFromDate);
				// An end date equal to the start, such as one the activity collapsed, is skipped
				// so the range seeds as one day rather than a duplicate.
				if (defaultToDate != null && !defaultToDate.equals(defaultFromDate)) {
					defaultDates.add(defaultToDate);
				}
			}

			// With no defaults, the calendar starts empty.
			if (defaultDates != null && !defaultDates.isEmpty()) {
				// set selected dates
				initializer.inMode(mode).withSelectedDates(defaultDates);
			}
		}

		// A blank or null label leaves whatever text the layout already has.
		String rangeDatesToShow = getRangeDatesToShow();
		if (StringUtils.isNotBlank(rangeDatesToShow)) {
			daysLabel.setText(rangeDatesToShow);
		}

		calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {

			@Override
			public void onInvalidDateSelected(Date date) {
			}
		});

		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {
			}

			@Override
			public void onDateSelected(Date date) {
				List<Date> selectedDates = calendar.getSelectedDates();
				// Hotels and packages are capped at 30 days; for example, endpoints 31 days apart
				// trigger the error. The calendar is then reset to only the first date.
				if ((ProductType.HOTEL.equals(productType) || ProductType.PACKAGE.equals(productType)) && selectedDates.size() > 1
					&& DateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1)) > 30) {
					ErrorDialogFragment.show(getActivity(), null, getString(R.string.calendarHotelMore30Days), false);
					calendar
						.init(minDate, maxDate)
						.inMode(mode)
					    .withSelectedDate(selectedDates.get(0));
				}
				// The maxDays rule applies to every product type and runs independently of the
				// 30-day rule, so both dialogs can appear for one selection.
				if (maxDays != null && selectedDates.size() > 1
					&& DateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1)) > maxDays) {
					ErrorDialogFragment.show(getActivity(), null, getResources().getQuantityString(R.plurals.calendarMaxDaysError, maxDays, maxDays), false);
					calendar
						.init(minDate, maxDate)
						.inMode(mode)
					    .withSelectedDate(selectedDates.get(0));
				}

				// The label is refreshed last, so it reflects any reset done above.
				daysLabel.setText(getRangeDatesToShow());
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// In single mode the first and last entries are the same date, so both keys hold it.
		List<Date> selectedDates = calendar.getSelectedDates();
		if (!selectedDates.isEmpty()) {
			outState.putSerializable(RESULT_FROM_DATE_EXTRA, selectedDates.get(0));
			outState.putSerializable(RESULT_TO_DATE_EXTRA, selectedDates.get(selectedDates.size() - 1));
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds the label text from the current selection. It returns null when nothing is selected
	 * and no no-selection title resource was passed.
	 */
	private String getRangeDatesToShow() {
		List<Date> selectedDates = calendar.getSelectedDates();

		String rangeDatesToShow = null;
		if (selectedDates.isEmpty()) {
			Integer noSelectionLabelResId = (Integer) getArgument(TITLE_FOR_NO_RESULT_RES_ID_EXTRA);
			if (noSelectionLabelResId != null) {
				rangeDatesToShow = getString(noSelectionLabelResId);
			}
		} else {
			if (CalendarPickerView.SelectionMode.SINGLE.equals(mode)) {
				rangeDatesToShow = com.ixnerex.util.DateUtils.formatShortFormLabel(selectedDates.get(0));
			} else {
				Date startDate = selectedDates.get(0);
				Date endDate = selectedDates.get(selectedDates.size() - 1);
				// String.valueOf turns a null productType into "null", which falls to default
				// instead of throwing. HOTEL matches on the enum's string form.
				switch (String.valueOf(productType)) {
				case "HOTEL":

					// With only a check-in picked, the label pairs it with the following day and
					// uses the plural quantity 1.
					if (selectedDates.size() == 1) {
						// Solo se selecciono una fecha, muestro el valor no vuelta
						rangeDatesToShow = getResources().getQuantityString(R.plurals.calendarHotelRangeWithNoReturnSelected, 1, com.ixnerex.util.DateUtils.formatShortFormLabel(startDate),
								com.ixnerex.util.DateUtils.formatShortFormLabel(DateUtils.addDays(startDate, 1)));
					} else {
						// The day difference is both the plural quantity and the last format
						// argument. For endpoints 3 days apart, the "other" form is filled with
						// the two dates and 3.
						rangeDatesToShow = getResources().getQuantityString(R.plurals.calendarHotelRangeWithNoReturnSelected, DateUtils.differenceInDays(startDate, endDate),
								com.ixnerex.util.DateUtils.formatShortFormLabel(startDate), com.ixnerex.util.DateUtils.formatShortFormLabel(endDate),
								DateUtils.differenceInDays(startDate, endDate));
					}
					break;
				default:
					// Other product types just show the formatted start and end dates.
					rangeDatesToShow = getString(R.string.calendarRangeDatesSelected, com.ixnerex.util.DateUtils.formatShortFormLabel(startDate),
							com.ixnerex.util.DateUtils.formatShortFormLabel(endDate));
					break;
				}
			}
		}
		return rangeDatesToShow;
	}
}
