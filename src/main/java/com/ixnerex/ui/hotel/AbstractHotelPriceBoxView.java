/*
 * A hotel price box base class that switches between a booking button container and an
 * availability button. The availability button is inflated lazily from a ViewStub the first time
 * it is needed. The enabled and clickable flags and the click listener are kept in fields, so
 * values set before inflation are applied when the button is created. Every public show and set
 * method repeats the same call on an optional subordinate hotel price box, which keeps a linked
 * pair of boxes in the same state.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.ui.AbstractPriceBoxView;
import com.gm.despegar.R;

public abstract class AbstractHotelPriceBoxView extends AbstractPriceBoxView {

	private View bookingButtonContainer;	
	private TextView roomTypeLabel;
	private boolean availabilityButtonEnabled;
	/**
	 * Both flags start as true in init, so a button inflated before any setter runs is enabled and
	 * clickable.
	 */
	private boolean availabilityButtonClickable;
	
	/**
	 * Stays null until the first showAvailabilityButton call inflates the stub.
	 */
	private View availabilityButtonContainer;
	private Button availabilityButton;
	private ViewStub alternativeButtonContainerStub;
	private OnClickListener availabilityButtonOnClickListener;
	/**
	 * Set only through setSubordinatePriceBoxView, and null when the subordinate box is not a
	 * hotel price box.
	 */
	private AbstractHotelPriceBoxView subordinateHotelPriceBoxView;
	private View availabilityWarning;

	public AbstractHotelPriceBoxView(Context context) {
		super(context);
		init(context);
	}
	
	public AbstractHotelPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		bookingButtonContainer = findViewById(R.id.purchaseButtonContainer);
		alternativeButtonContainerStub = (ViewStub) findViewById(R.id.alternativeButtonContainerStub);
		roomTypeLabel = (TextView) findViewById(R.id.roomTypeLabel);
		availabilityButtonClickable = true;
		availabilityButtonEnabled = true;
	}
	
	public void showBookingButton() {

		if (availabilityButtonContainer != null) {
			availabilityButtonContainer.setVisibility(View.GONE);
		}
		bookingButtonContainer.setVisibility(View.VISIBLE);
		
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.showBookingButton();
		}
	}
	
	public void showAvailabilityButton(boolean availabilityButtonEnabled, boolean showAvailabilityWarning) {

		// Inflates only once, because a ViewStub can be inflated only a single time. With no stub
		// in the layout, the container stays null and only the booking button is hidden.
		if (availabilityButtonContainer == null && alternativeButtonContainerStub != null) {
			inflateAvailabilityButtonContainer();
		}

		if (availabilityButtonContainer != null) {
			
			// Three outcomes: enabled with a warning asks for another date, enabled without a
			// warning offers availability, and disabled shows the not-available text with the
			// warning hidden.
			if (availabilityButtonEnabled) {
				if (showAvailabilityWarning) {
					availabilityWarning.setVisibility(VISIBLE);
					availabilityButton.setText(R.string.hotelSearchForAnotherDate);
				} else {
					availabilityWarning.setVisibility(GONE);
					availabilityButton.setText(R.string.hotelSeeAvailability);
				}
			} else {
				availabilityWarning.setVisibility(GONE);
				availabilityButton.setText(R.string.hotelNotAvailableButton);
			}

			availabilityButton.setEnabled(availabilityButtonEnabled);
			availabilityButtonContainer.setVisibility(View.VISIBLE);
		}
		// The booking button is hidden even if no availability container could be inflated.
		bookingButtonContainer.setVisibility(View.GONE);
		
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.showAvailabilityButton(availabilityButtonEnabled, showAvailabilityWarning);
		}

	}

	public void setAvailabilityButtonListener(OnClickListener listener) {
		
		availabilityButtonOnClickListener = listener;
		
		if (availabilityButton != null) {
			availabilityButton.setOnClickListener(listener);
		}
		
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonListener(listener);
		}
		
	}

	public void setAvailabilityButtonClickable(boolean clickable) {
		
		availabilityButtonClickable = clickable;
		
		if (availabilityButton != null) {
			availabilityButton.setClickable(clickable);
		}

		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonClickable(clickable);
		}

	}

	public void setAvailabilityButtonEnabled(boolean enabled) {
		
		availabilityButtonEnabled = enabled;
		
		if (availabilityButton != null) {
			availabilityButton.setEnabled(enabled);
		}

		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonEnabled(enabled);
		}

	}

	public void updateRoomTypeLabel(String title) {
		if (roomTypeLabel != null) {
			roomTypeLabel.setText(title);
		}
	}
	
	public void hideRoomTypeLabel() {
		setRoomTypeLabelVisible(false);
	}
	
	private void setRoomTypeLabelVisible(boolean isVisible) {
		if (roomTypeLabel != null) {
			roomTypeLabel.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void setSubordinatePriceBoxView(AbstractPriceBoxView subordinatePriceBoxView) {
		super.setSubordinatePriceBoxView(subordinatePriceBoxView);
		
		if (subordinatePriceBoxView instanceof AbstractHotelPriceBoxView) {
			subordinateHotelPriceBoxView = (AbstractHotelPriceBoxView) subordinatePriceBoxView;
		} else {
			subordinateHotelPriceBoxView = null;
		}
	}	
	
	/**
	 * Zero means the inflated container keeps the layout's own background; subclasses return a
	 * drawable id to override it.
	 */
	protected int getAvailabilityButtonContainerBackgroundResId() {
		return 0;
	}
	
	private void inflateAvailabilityButtonContainer() {		
		
		alternativeButtonContainerStub.setLayoutResource(R.layout.hotel_availability_button_box);
		availabilityButtonContainer = alternativeButtonContainerStub.inflate();
		availabilityButton = (Button) availabilityButtonContainer.findViewById(R.id.availabilityButton);
		// Applies the state stored before inflation, so earlier setter calls are not lost.
		availabilityButton.setClickable(availabilityButtonClickable);
		availabilityButton.setEnabled(availabilityButtonEnabled);
		availabilityButton.setOnClickListener(availabilityButtonOnClickListener);
		availabilityWarning = availabilityButtonContainer.findViewById(R.id.availabilityWarning);
		final int backgroundResId = getAvailabilityButtonContainerBackgroundResId();
		
		if (backgroundResId != 0) {
			availabilityButtonContainer.setBackgroundResource(backgroundResId);
		}
		
	}	

}
