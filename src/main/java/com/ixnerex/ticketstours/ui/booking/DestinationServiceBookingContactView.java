/*
 * Extends the shared booking contact form with an optional tentative travel date. updateView
 * inflates the date field from a stub when the metadata asks for one. It then either attaches a
 * range validator along with a list of allowed days, or falls back to the base date setup.
 * Clicking the field opens a single-date calendar bounded by that list or by the metadata's
 * from/to dates. fillData and getValidableObject copy the date into and out of the
 * ContactDefinition.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DestinationServiceRangeDates;
import com.ixnerex.checkout.v1.domain.RangeDateMetadata;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceContactMetaData;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DestinationServiceBookingContactView extends BookingContactView {

	/**
	 * Host used to start the calendar picker; only the FragmentActivity constructor sets it, so
	 * the other constructors leave it null.
	 */
	private Fragment fragment;
	/**
	 * Null until updateView inflates the travel date field.
	 */
	private ValidatableDateView validatableTravelDate;
	/**
	 * Ascending list of every allowed day; stays null when the metadata has no ranges.
	 */
	private List<Date> availableDates;

	public DestinationServiceBookingContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DestinationServiceBookingContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DestinationServiceBookingContactView(Context context) {
		super(context);
	}

	public DestinationServiceBookingContactView(FragmentActivity context, DestinationServiceBookingFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void updateView(AbstractContactDefinitionMetadata bookingContactField, List<? extends IEmail> userEmails, List<? extends IPhone> userPhones,
            IEmail primaryEmail, IPhone primaryPhone) {
		super.updateView(bookingContactField, userEmails, userPhones, primaryEmail, primaryPhone);
		if(bookingContactField instanceof DestinationServiceContactMetaData){
			DestinationServiceContactMetaData contactMetaData = (DestinationServiceContactMetaData) bookingContactField;
			// Inflating removes the stub from the layout, so this branch can run only once per
			// view.
			if(contactMetaData.hasTentativeTravelDate()){
				ViewStub defaultBookingHotelViewStub = (ViewStub) findViewById(R.id.tentativeTravelDateStub);
				View tentativeTravelDateView = defaultBookingHotelViewStub.inflate();
				final RangeDateMetadata defaultBookingDateFieldMetaData = contactMetaData.getTentativeTravelDate();
				validatableTravelDate = (ValidatableDateView) tentativeTravelDateView.findViewById(R.id.tentativeTravelDate);
				validatableTravelDate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Date organicMinDate;
						Date organicMaxDate;
						// The list is read at click time, so it reflects the value assigned
						// further down in updateView; without it the picker uses the metadata's
						// own bounds.
						if(Lists.isNullOrEmpty(availableDates)){
							 organicMinDate = defaultBookingDateFieldMetaData.getDateFrom();
							 organicMaxDate = defaultBookingDateFieldMetaData.getDateTo();
						}else{
							 // The list is sorted, so its ends are the earliest and latest allowed
							 // days: if it holds days 3, 4, 10 and 11, the picker spans day 3 to
							 // day 11.
							 organicMinDate = availableDates.get(0);
							 organicMaxDate = availableDates.get(availableDates.size() - 1);
						}
						CalendarPickerActivity.start(fragment, organicMinDate, organicMaxDate, organicMinDate, organicMaxDate, CalendarPickerView.SelectionMode.SINGLE,
								null, null, null, 2, R.string.calendarHotelNoSelection, (ArrayList<Date>) availableDates);
					}
				});

				tentativeTravelDateView.findViewById(R.id.toolTipButton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesTravelDateInfo();
						// The view's context must be a FragmentActivity for this cast.
						AlertDialogFragment.show((FragmentActivity)getContext(), R.string.tktTentativeTravelDate, R.string.tktTravelDateTooltipMessage, R.string.accept, false, false);
					}
				});

				// With ranges, the field gets DateRangeValidator and the allowed-day list;
				// otherwise the base class's date setup is used.
				if(contactMetaData.getTentativeTravelDate().hasRangeAvailable()){
					availableDates = getAvailableRanges(defaultBookingDateFieldMetaData);
					initValidatableRangeView(validatableTravelDate, defaultBookingDateFieldMetaData);
				}else{
					initValidatableDateView(validatableTravelDate, defaultBookingDateFieldMetaData);
				}

			}
		}

	}

	/**
	 * Marks the field required as the metadata says, adds the range check and hands the field to
	 * the form's validation.
	 */
	private void initValidatableRangeView(ValidatableDateView validatableTravelDate, RangeDateMetadata bookingDateFieldMetaData) {
		validatableTravelDate.setRequired(bookingDateFieldMetaData.isRequired());
		validatableTravelDate.addValidator(new DateRangeValidator(bookingDateFieldMetaData));
		this.addValidateView(validatableTravelDate);
	}

	/**
	 * Expands each range into consecutive days: starting at from, it adds one day at a time until
	 * DateUtils.isBetween reports a day outside from..to. Overlapping ranges add the same day
	 * twice, since nothing removes duplicates, and the final sort puts the days from all ranges in
	 * ascending order.
	 */
	private List<Date> getAvailableRanges(RangeDateMetadata defaultBookingDateFieldMetaData) {
		ArrayList<Date> result = new ArrayList<Date>();
		List<DestinationServiceRangeDates> ranges = defaultBookingDateFieldMetaData.getRanges();
		for(DestinationServiceRangeDates rangeDates :ranges ){
			Date from = defaultBookingDateFieldMetaData.getDateValue(rangeDates.getFrom());
			Date to = defaultBookingDateFieldMetaData.getDateValue(rangeDates.getTo());

			Date date = from;
			while (DateUtils.isBetween(date, from, to)) {
				result.add(date);
				 date = DateUtils.addDays(date, 1);
			}
		}
		Collections.sort(result);
		return result;
	}

	@Override
	public void fillData(ContactDefinition contactDefinition) {
		// A null definition is ignored entirely, base fields included.
		if(contactDefinition != null){
			super.fillData(contactDefinition);
			if(validatableTravelDate != null && contactDefinition.getTravelDate() != null){
				validatableTravelDate.setDate(contactDefinition.getTravelDate());
			}
		}
	}

	@Override
	public ContactDefinition getValidableObject() {
		ContactDefinition contactDefinition = super.getValidableObject();
		// Without the date field, the definition keeps whatever the base class gave it.
		if (validatableTravelDate != null) {
			contactDefinition.setTravelDate(validatableTravelDate.getValidableObject());
		}
		return contactDefinition;
	}

	@Override
    protected int getLayoutResId() {
	    return R.layout.tkt_booking_contact_view;
    }

	/**
	 * Assumes updateView has already inflated the date field.
	 */
	public void updatePickUpDate(Date date) {
		validatableTravelDate.setDate(date);
	}



}
