/*
 * Compound view with a radio button and a hotel-name autocomplete field, exposed as a Checkable
 * whose checked state is the radio's state. Radio changes, whether from a tap or from setChecked,
 * are routed through setChecked, which enables the field only while checked, clears its errors
 * when unchecked and notifies the registered listener. updateView adds regex validation, a preset
 * value and autocomplete options from metadata, and getDestinationServiceHotelDefinition turns the
 * typed name into a definition.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.BookingAutocompleteMetaData;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;

import java.util.Set;

public class DestinationServiceHotelInputView extends LinearLayout implements Checkable {

	/**
	 * The field is marked required in init, so validate reports it when it is empty.
	 */
	private ValidatableDestinationServiceHotelAutocomplete hotelNameEditText;

	private RadioButton hotelNameOption;

	private OnHotelOptionCheckedChangeListener onCheckedListener;
	
	public DestinationServiceHotelInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DestinationServiceHotelInputView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view with attach set to true, so the returned view is this layout
		// holding the inflated children.
		View view = inflater.inflate(com.ixnerex.ticketstours.R.layout.tkt_hotel_input_view, this, true);
		
		setOrientation(LinearLayout.VERTICAL);
		
		hotelNameEditText = (ValidatableDestinationServiceHotelAutocomplete) view.findViewById(com.ixnerex.ticketstours.R.id.hotelNameEditText);
		hotelNameEditText.setRequired(true);
		
		hotelNameOption = (RadioButton) view.findViewById(com.ixnerex.ticketstours.R.id.hotelNameOption);
		// Routes the radio's own changes through setChecked so that enabling the field and
		// notifying the listener also happen for user taps.
		hotelNameOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setChecked(isChecked);
			}
		});
	}
	
	public DestinationServiceHotelDefinition getDestinationServiceHotelDefinition() {
		// Blank text yields null instead of a definition, so callers must handle the missing case.
		return StringUtils.isNotBlank(this.hotelNameEditText.getText()) ? new DestinationServiceHotelDefinition(this.hotelNameEditText.getText()) : null;
	}
	
	public void setDestinationServiceHotelDefinition(DestinationServiceHotelDefinition definition) {
		// Requires a non-null definition.
		this.hotelNameEditText.setText(definition.getName());
	}

	public Set<IValidationErrorCode> validate() {
		return this.hotelNameEditText.validate();
	}


	public void clearErrors() {
		hotelNameEditText.clearErrors();
	}

	public void updateView(BookingAutocompleteMetaData nameMetadata) {
		// Each call adds another validator, so calling updateView twice leaves two regex
		// validators on the field.
		hotelNameEditText.addValidator(new RegexStringValidator(nameMetadata.getRegexValidations()));
		if (nameMetadata.hasValue()) {
			hotelNameEditText.setText(nameMetadata.getValue());
		}
		if (nameMetadata.hasOptions()) {
			hotelNameEditText.setAdapter(new DestinationServiceHotelAdapter(getContext(), nameMetadata.getOptions()));
		}	
	}

	@Override
	public void setChecked(boolean checked) {
		// When the radio disagrees, this path only sets it; the callback then calls setChecked
		// again with matching states and reaches the code below.
		if (hotelNameOption.isChecked() != checked) {
			// The radio's change callback re-enters here and notifies once.
			hotelNameOption.setChecked(checked);
			return;
		}
		// Clearing errors when unchecked keeps a disabled field from showing stale validation
		// messages.
		hotelNameEditText.setEnabled(checked);	
		if(!checked)
		hotelNameEditText.clearErrors();
		notifyCheckedChange(checked);
	}

	private void notifyCheckedChange(boolean checked) {
		if(onCheckedListener!=null)
			onCheckedListener.onHotelOptionCheckedChange(this, checked);
	}

	@Override
	public boolean isChecked() {
		return hotelNameOption.isChecked();
	}

	@Override
	public void toggle() {
		// RadioButton.toggle does nothing when already checked; then isChecked stays true and the
		// listener is notified here with true, while a real change already notifies through the
		// radio callback.
		boolean wasChecked = isChecked();
		hotelNameOption.toggle();
		if (isChecked() == wasChecked)
			notifyCheckedChange(isChecked());
	}

	/**
	 * Listener that receives this view and its new checked state; it may be null.
	 */
	public OnHotelOptionCheckedChangeListener getOnCheckedListener() {
		return onCheckedListener;
	}

	public void setOnCheckedListener(OnHotelOptionCheckedChangeListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// This enables the radio, and the text field only while checked, without changing the radio's checked state.
		super.setEnabled(enabled);
		hotelNameEditText.setEnabled(enabled && isChecked());
		hotelNameOption.setEnabled(enabled);
	}
	
	
}
