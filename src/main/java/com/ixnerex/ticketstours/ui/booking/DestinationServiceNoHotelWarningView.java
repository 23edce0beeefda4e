/*
 * A Checkable wrapper around one RadioButton: checked state lives only in that button. User taps
 * reach setChecked through the button's own change listener, and programmatic calls go straight to
 * setChecked. Both paths therefore end in one place, which updates the button and notifies the
 * OnHotelOptionCheckedChangeListener.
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

import com.ixnerex.ticketstours.R;

/**
 * The "no hotel yet" option of the booking form: a radio button with a warning that pick-up may
 * then not be possible. It pairs with DestinationServiceHotelInputView.
 */
public class DestinationServiceNoHotelWarningView extends LinearLayout implements Checkable {

	private RadioButton noHotelOption;

	private OnHotelOptionCheckedChangeListener onCheckedListener;

	public DestinationServiceNoHotelWarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DestinationServiceNoHotelWarningView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tkt_no_hotel_warning_view, this, true);
		noHotelOption = (RadioButton) view.findViewById(R.id.noHotelOption);
		// A tap has already changed the button. Routing it through setChecked re-sets the same
		// state, which CompoundButton does not report again, and then notifies the listener.
		noHotelOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setChecked(isChecked);
			}
		});
	}

	/**
	 * Notifies the listener on every call, even when the state does not change. For example,
	 * setChecked(true) twice yields two callbacks, each with this view as the source.
	 */
	@Override
	public void setChecked(boolean checked) {
		noHotelOption.setChecked(checked);
		if (onCheckedListener != null) {
			onCheckedListener.onHotelOptionCheckedChange(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return noHotelOption.isChecked();
	}

	/**
	 * Flips the current button state through setChecked, so the listener is told as well.
	 */
	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	/**
	 * Holds a single listener; a new one replaces the old, and null stops notifications.
	 */
	public void setOnCheckedListener(OnHotelOptionCheckedChangeListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}

	/**
	 * Disabling a ViewGroup does not disable its children, so the radio button is switched
	 * explicitly.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		noHotelOption.setEnabled(enabled);
	}
}
