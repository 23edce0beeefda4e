/*
 * Hotel section of the booking form with two mutually exclusive options, a hotel input and a
 * no-hotel warning. A checked change on either child goes through one shared listener to
 * updateChildStates, which leaves exactly one of them checked. The checked option decides what
 * getValidableObject returns and how validate runs.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinitionMetadata;

import java.util.Set;

public class DestinationServiceBookingHotelSection extends BaseBookingView<DestinationServiceHotelDefinition> {

	/**
	 * Set while updateChildStates runs, so checked changes it triggers itself are ignored instead
	 * of recursing.
	 */
	private boolean checkChildInProgress = false;

	private DestinationServiceHotelInputView hotelInputView;
	private DestinationServiceNoHotelWarningView noHotelWarningView;

	public DestinationServiceBookingHotelSection(Context context) {
		super(context);
		init(context);
	}

	public DestinationServiceBookingHotelSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DestinationServiceBookingHotelSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.chkBookingViewPadding);
		this.setPadding(padding, 0, padding, 0);

		hotelInputView = (DestinationServiceHotelInputView) findView(R.id.destinationServiceHotelInputView);
		noHotelWarningView = (DestinationServiceNoHotelWarningView) findView(R.id.destinationServiceNoHotelWarningView);

		// Starts with the hotel input chosen.
		hotelInputView.setChecked(true);
		noHotelWarningView.setChecked(false);

		OnHotelOptionCheckedChangeListener onCheckedChangeListener = new OnHotelOptionCheckedChangeListener() {
			@Override
			public void onHotelOptionCheckedChange(View source, boolean checked) {
				onChildChangedCheckedRequest(source, checked);
			}
		};

		hotelInputView.setOnCheckedListener(onCheckedChangeListener);
		noHotelWarningView.setOnCheckedListener(onCheckedChangeListener);
	}

	private void onChildChangedCheckedRequest(View source, boolean checked) {
		if (!checkChildInProgress) {
			updateChildStates(source, checked);
		}
	}

	public void updateView(DestinationServiceHotelDefinitionMetadata inputDefinition) {
		if (hotelInputView != null) {
			// Only the hotel name part of the metadata is passed on.
			hotelInputView.updateView(inputDefinition.getName());
		}
	}

	@Override
	public void fillData(DestinationServiceHotelDefinition data) {
		// A blank or missing name leaves the input unchanged.
		if (data != null && StringUtils.isNotBlank(data.getName())) {
			hotelInputView.setDestinationServiceHotelDefinition(data);
		}
	}

	@Override
	public DestinationServiceHotelDefinition getValidableObject() {
		// With the no-hotel option chosen, a definition with a null name is returned.
		return hotelInputView != null && hotelInputView.isChecked() ? hotelInputView.getDestinationServiceHotelDefinition() : new DestinationServiceHotelDefinition(null);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_booking_hotel_view;
	}

	@Override
	public Set<IValidationErrorCode> validate() {
		// While the hotel input is chosen only its own checks count; otherwise the base class
		// validation runs.
		return hotelInputView != null && hotelInputView.isChecked() ? hotelInputView.validate() : super.validate();
	}

	private void updateChildStates(View child, boolean checked) {
		checkChildInProgress = true;

		// Parses as (view == child) == checked. Example: the hotel input reports checked=false, so
		// it gets false and the warning view gets (false == false) = true; any event therefore
		// leaves exactly one option checked.
		hotelInputView.setChecked(hotelInputView == child == checked);
		noHotelWarningView.setChecked(noHotelWarningView == child == checked);

		checkChildInProgress = false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Forwards the flag to the two options.
		hotelInputView.setEnabled(enabled);
		noHotelWarningView.setEnabled(enabled);
	}
}
