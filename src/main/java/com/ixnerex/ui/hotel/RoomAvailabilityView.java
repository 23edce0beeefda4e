/*
 * Renders one rate option for a room: bullet lines for meal plan, cancellation policy and low room
 * stock, a bed-preference picker, and a price box with a booking button. initViewComponents fills
 * these three parts in turn. The chosen bed option is held in a field that the spinner listener or
 * the single-option branch writes and the booking click reads, so the choice the listener receives
 * is the one current when the button is pressed. The same view can be bound again, since each
 * branch resets the visibility it controls.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

@SuppressWarnings ("deprecation")
public class RoomAvailabilityView extends LinearLayout {

	private LinearLayout roomBedOptionsContainer;
	private TextView mealPlanTextView;
	private TextView cancellationPolicyTextView;
	private TextView availableRoomsTextView;
	private Spinner roomBedOptionsSpinner;
	private TextView roomBedOptionsTextView;
	private TextView roomSingleBedOptionTextView;
	private HotelRoomSelectionPriceBoxView roomPriceBoxView;

	// Bed choice sent with the booking. It is set by the single option or by the spinner. With no
	// bed options it is null.
	private String selectedBedOptionChoice;

	public RoomAvailabilityView(Context context) {
		super(context);
		init(context);

	}

	public RoomAvailabilityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.room_availability, this, true);

		setOrientation(LinearLayout.VERTICAL);

		roomBedOptionsContainer = (LinearLayout) findViewById(R.id.bedOptionsContainer);
		mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
		cancellationPolicyTextView = (TextView) findViewById(R.id.cancellationPolicy);
		availableRoomsTextView = (TextView) findViewById(R.id.availableRooms);
		roomBedOptionsTextView = (TextView) findViewById(R.id.bedOptionsText);
		roomSingleBedOptionTextView = (TextView) findViewById(R.id.bedSingleOptionText);
		roomBedOptionsSpinner = (Spinner) findViewById(R.id.bedOptionsSpinner);
		roomPriceBoxView = (HotelRoomSelectionPriceBoxView) findViewById(R.id.roomPriceBox);

	}

	// roomPosition and roomAvailabilityPosition are passed unchanged to the listener on booking,
	// letting the caller identify which room and which rate were chosen.
	public void initViewComponents(final RoomAvailability roomAvailability, final int availableRooms,
        List<BedOption> bedOptions, final HotelRoomSelectionListener roomSelectionListener, final int roomPosition,
        final int roomAvailabilityPosition) {
		buildRoomAvailabilityItems(roomAvailability, availableRooms);
		buildBedOptionsView(bedOptions);
		buildPriceBox(roomAvailability, roomSelectionListener, roomPosition, roomAvailabilityPosition);
	}

	private void buildRoomAvailabilityItems(RoomAvailability roomAvailability, int availableRooms) {
		if (StringUtils.isNotEmpty(roomAvailability.getMealPlan().getDescription())) {
			mealPlanTextView.setText(getBulletPointItemText(roomAvailability.getMealPlan().getDescription()));
			mealPlanTextView.setVisibility(View.VISIBLE);
		} else {
			mealPlanTextView.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(roomAvailability.getCancellationPolicy().getPenaltyShortDescription())) {
			cancellationPolicyTextView.setText(getBulletPointItemText(roomAvailability.getCancellationPolicy().getPenaltyShortDescription()));
			cancellationPolicyTextView.setVisibility(View.VISIBLE);
		} else {
			cancellationPolicyTextView.setVisibility(View.GONE);
		}

		// The stock warning appears only for 1 to 6 rooms; 0 and 7 or more hide it, and the count
		// picks both the plural form and the number shown.
		if (availableRooms > 0 && availableRooms < 7) {
			availableRoomsTextView.setText(getBulletPointItemText(getContext().getResources().getQuantityString(
			        R.plurals.numberOfAvailableRooms, availableRooms, availableRooms)));
			availableRoomsTextView.setVisibility(View.VISIBLE);
		} else {
			availableRoomsTextView.setVisibility(View.GONE);
		}
	}

	private String getBulletPointItemText(String item) {
		return "• " + item;
	}

	private void buildBedOptionsView(List<BedOption> bedOptions) {
		// Null and empty lists are treated alike: the whole bed section is hidden and no choice is
		// sent with the booking.
		if (bedOptions == null || bedOptions.isEmpty()) {
			selectedBedOptionChoice = null;
			roomBedOptionsContainer.setVisibility(View.GONE);
		} else {
			// Two or more options get a dropdown; the adapter displays each BedOption through its
			// string form.
			if (bedOptions.size() > 1) {
				ArrayAdapter<BedOption> adapter = new ArrayAdapter<BedOption>(getContext(),
                    android.R.layout.simple_spinner_item, android.R.id.text1, bedOptions);
				adapter.setDropDownViewResource(R.layout.multiline_spinner_item);
				roomBedOptionsSpinner.setAdapter(adapter);

				roomBedOptionsSpinner.setVisibility(View.VISIBLE);
				roomBedOptionsTextView.setVisibility(View.VISIBLE);
				roomSingleBedOptionTextView.setVisibility(View.GONE);

				roomBedOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Records the choice of the picked item and reports a 1-based position to
						// analytics, so the first option is sent as 1.
						selectedBedOptionChoice = ((BedOption) parent.getItemAtPosition(position)).getChoice();
						DespegarAnalyticsSender.get().trackHotelChangeBedPreference(position + 1);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} else {
				// A single option is shown as a fixed label built from the localized prefix and
				// the option's string form, and its choice is selected without user input.
				roomSingleBedOptionTextView.setText(getContext().getResources().getString(R.string.roomPreference) + " "
				        + bedOptions.get(0));
				roomBedOptionsSpinner.setVisibility(View.GONE);
				roomBedOptionsTextView.setVisibility(View.GONE);
				roomSingleBedOptionTextView.setVisibility(View.VISIBLE);
				selectedBedOptionChoice = bedOptions.get(0).getChoice();
			}
			roomBedOptionsContainer.setVisibility(View.VISIBLE);
		}
	}

	private void buildPriceBox(final RoomAvailability roomAvailability,
        final HotelRoomSelectionListener roomSelectionListener, final int roomPosition,
        final int roomAvailabilityPosition) {
		PriceMapi priceMapi = roomAvailability.getPrice();
		final String paymentDescription = roomAvailability.getPaymentDescription();

		String currency = priceMapi.getCurrency().getMask();

		// intValue drops any fractional part, so a best price of 99.9 is shown as 99 before
		// formatting.
		roomPriceBoxView.updateDiscountPrice(currency, Utils.formatPrice(priceMapi.getBest().intValue()));

		if (priceMapi.hasDiscount()) {
			roomPriceBoxView.updateDiscountPercentage(priceMapi.getPromoType(), priceMapi.getDiscountPercentage());
		} else {
			roomPriceBoxView.hideDiscountPercentage();
		}

		// The struck full price is shown only when the price carries a base value; otherwise that
		// label is hidden.
		if (priceMapi.hasBase()) {
			roomPriceBoxView.updateFullPrice(currency, Utils.formatPrice(priceMapi.getBase().intValue()));
		} else {
			roomPriceBoxView.hideFullPrice();
		}

		if (StringUtils.isNotEmpty(paymentDescription)) {
			roomPriceBoxView.updatePaymentDescriptionLabel(paymentDescription);
		} else {
			roomPriceBoxView.hidePaymentDescriptionLabel();
		}

		roomPriceBoxView.setBookingButtonEnabled(true);
		// The listener reads selectedBedOptionChoice when clicked, not when bound, so a later
		// spinner change still reaches the booking call.
		roomPriceBoxView.setBookingButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				roomSelectionListener.onSelectedRoomAvailability(roomAvailability.getChoices(),
				        selectedBedOptionChoice, roomPosition, roomAvailabilityPosition);
			}
		});
	}

}
