package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.hotels.R;

/**
 * A hotel price box: besides the prices it shows either the booking button or, when the hotel
 * has no rooms to book, an availability button (with an optional warning), and the room type.
 */
public abstract class AbstractHotelPriceBoxView extends AbstractPriceBoxView {

	private View bookingButtonContainer;
	private View availabilityButtonContainer;
	private Button availabilityButton;
	private View availabilityWarning;
	private TextView roomTypeLabel;

	public AbstractHotelPriceBoxView(Context context) {
		super(context);
		init();
	}

	public AbstractHotelPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bookingButtonContainer = findViewById(R.id.purchaseButtonContainer);
		availabilityButtonContainer = findViewById(R.id.availabilityButtonContainer);
		availabilityButton = (Button) findViewById(R.id.availabilityButton);
		availabilityWarning = findViewById(R.id.availabilityWarning);
		roomTypeLabel = (TextView) findViewById(R.id.roomTypeLabel);
	}

	public void showBookingButton() {
		availabilityButtonContainer.setVisibility(GONE);
		bookingButtonContainer.setVisibility(VISIBLE);
	}

	/**
	 * Enabled with a warning offers another date, enabled without one offers to see availability,
	 * and disabled says the hotel is not available.
	 */
	public void showAvailabilityButton(boolean availabilityButtonEnabled, boolean showAvailabilityWarning) {
		if (availabilityButtonEnabled) {
			availabilityWarning.setVisibility(showAvailabilityWarning ? VISIBLE : GONE);
			availabilityButton.setText(showAvailabilityWarning ? R.string.htlSearchForAnotherDate : R.string.htlSeeAvailability);
		} else {
			availabilityWarning.setVisibility(GONE);
			availabilityButton.setText(R.string.htlNotAvailableButton);
		}
		availabilityButton.setEnabled(availabilityButtonEnabled);
		availabilityButtonContainer.setVisibility(VISIBLE);
		bookingButtonContainer.setVisibility(GONE);
	}

	public void setAvailabilityButtonListener(View.OnClickListener listener) {
		availabilityButton.setOnClickListener(listener);
	}

	public void setAvailabilityButtonEnabled(boolean enabled) {
		availabilityButton.setEnabled(enabled);
	}

	public void updateRoomTypeLabel(String title) {
		roomTypeLabel.setText(title);
		roomTypeLabel.setVisibility(VISIBLE);
	}

	public void hideRoomTypeLabel() {
		roomTypeLabel.setVisibility(GONE);
	}
}
