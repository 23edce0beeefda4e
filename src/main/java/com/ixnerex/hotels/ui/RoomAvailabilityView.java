/*
 * Renders one rate option of a room inside a pack: the meal plan, cancellation penalty and
 * low-stock notice as bullet lines, a bed preference picker, and a price box with a booking
 * button. The caller passes everything through initViewComponents, which fills the text rows
 * first, then the bed options, then the price box. The bed step stores the chosen option in a
 * field. The spinner updates that field, and the booking button reads it at click time, so the
 * listener receives the bed choice that is current when the user books.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.BedOptionChoice;
import com.ixnerex.hotels.domain.RoomAvailability;

import java.util.List;

/**
 * Operaciones sobre una habitacion de este pack: Muestra informacion detallada y el boton reservar
 */
public class RoomAvailabilityView extends LinearLayout {

    /**
     * Holds both the multi-option spinner and the single-option label; hidden as a whole when the
     * room has no bed options.
     */
    private LinearLayout roomBedOptionsContainer;
    private TextView mealPlanTextView;
    private TextView cancellationPolicyTextView;
    private TextView availableRoomsTextView;
    private TextView roomBedOptionsTextView;
    private TextView roomSingleBedOptionTextView;
    private Spinner roomBedOptionsSpinner;
    private HotelRoomSelectionPriceBoxView roomPriceBoxView;

    /**
     * Shared between the spinner callback, which writes it, and the booking click handler, which
     * reads it; null when there are no bed options, and that null is then passed to the selection
     * listener.
     */
    private BedOptionChoice selectedBedOptionChoice;

    public RoomAvailabilityView(Context context) {
        super(context);
        init(context);
    }

    public RoomAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view itself (attach flag true), so the findViewById lookups
     * below search this view's own children.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.htl_room_availability, this, true);
        setOrientation(VERTICAL);

        roomBedOptionsContainer = (LinearLayout) findViewById(R.id.bedOptionsContainer);
        mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
        cancellationPolicyTextView = (TextView) findViewById(R.id.cancellationPolicy);
        availableRoomsTextView = (TextView) findViewById(R.id.availableRooms);
        roomBedOptionsTextView = (TextView) findViewById(R.id.bedOptionsText);
        roomSingleBedOptionTextView = (TextView) findViewById(R.id.bedSingleOptionText);
        roomBedOptionsSpinner = (Spinner) findViewById(R.id.bedOptionsSpinner);
        roomPriceBoxView = (HotelRoomSelectionPriceBoxView) findViewById(R.id.roomPriceBox);
    }

    /**
     * Can be called again on the same instance; every branch below sets visibility explicitly in
     * both directions, so stale rows from a previous call do not stay visible.
     */
    public void initViewComponents(final RoomAvailability roomAvailability,
                                   final Integer roomReference,
                                   final int availableRooms,
                                   final List<BedOption> bedOptions,
                                   final HotelRoomSelectionListener roomSelectionListener,
                                   final int roomPosition,
                                   final int roomAvailabilityPosition) {
        buildRoomAvailabilityItems(roomAvailability, availableRooms);
        buildBedOptionsView(bedOptions, roomReference);
        buildPriceBox(roomAvailability, roomSelectionListener, roomPosition, roomAvailabilityPosition);
    }

    /**
     * Each row is shown only when it has content, otherwise set to GONE so it takes no space.
     */
    private void buildRoomAvailabilityItems(RoomAvailability roomAvailability, int availableRooms) {
        if (StringUtils.isNotEmpty(roomAvailability.getMealPlan().getDescription())) {
            mealPlanTextView.setText(getBulletPointItemText(roomAvailability.getMealPlan().getDescription()));
            mealPlanTextView.setVisibility(VISIBLE);
        } else {
            mealPlanTextView.setVisibility(GONE);
        }
        if (StringUtils.isNotEmpty(roomAvailability.getCancellationPolicy().getPenaltyShortDescription())) {
            cancellationPolicyTextView.setText(getBulletPointItemText(roomAvailability.getCancellationPolicy().getPenaltyShortDescription()));
            cancellationPolicyTextView.setVisibility(VISIBLE);
        } else {
            cancellationPolicyTextView.setVisibility(GONE);
        }
        // Only counts from 1 to 6 are shown; for example 3 yields a bullet with the plural string
        // for 3, while 0 or 7 hides the row.
        if (availableRooms > 0 && availableRooms < 7) {
            availableRoomsTextView.setText(getBulletPointItemText(getContext().getResources().getQuantityString(R.plurals.htlNumberOfAvailableRooms, availableRooms, availableRooms)));
            availableRoomsTextView.setVisibility(VISIBLE);
        } else {
            availableRoomsTextView.setVisibility(GONE);
        }
    }

    /**
     * Prefixes a Unicode bullet and a space, so "Breakfast" becomes "• Breakfast".
     */
    private String getBulletPointItemText(final String item) {
        return "\u2022 " + item;
    }

    /**
     * Chooses between three states: no options (container hidden), one option (plain label), or
     * several options (spinner).
     */
    private void buildBedOptionsView(final List<BedOption> bedOptions, final Integer roomReference) {
        if (bedOptions != null && !bedOptions.isEmpty()) {
            // Defaults the choice to the first option, which matches the spinner's initial
            // position 0, so booking without touching the spinner still sends a valid choice.
            selectedBedOptionChoice = new BedOptionChoice(roomReference, bedOptions.get(0).getChoice());
            if (bedOptions.size() > 1) {
                // ArrayAdapter renders each BedOption through its toString; the drop-down rows use
                // a multiline layout so long descriptions can wrap.
                ArrayAdapter<BedOption> dataAdapter = new ArrayAdapter<BedOption>(this.getContext(), android.R.layout.simple_spinner_item, android.R.id.text1, bedOptions);
                dataAdapter.setDropDownViewResource(R.layout.multiline_spinner_item);
                roomBedOptionsSpinner.setAdapter(dataAdapter);
                roomBedOptionsSpinner.setVisibility(VISIBLE);
                roomBedOptionsTextView.setVisibility(VISIBLE);
                roomSingleBedOptionTextView.setVisibility(GONE);
                roomBedOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Starts at 0 so the spinner's initial selection of the first item does not
                    // count as a user change.
                    private int lastPosition = 0;

                    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                        final String choice = ((BedOption) parent.getItemAtPosition(pos)).getChoice();
                        selectedBedOptionChoice.setBedOptionChoice(choice);
                        // Analytics fire only on a real change and use a 1-based index; choosing
                        // the third option (pos 2) after the first reports 3.
                        if (pos != lastPosition) {
                            HotelsAppModule.get().getAnalyticsSender().trackHotelChangeBedPreference(pos + 1);
                        }
                        lastPosition = pos;
                    }

                    public void onNothingSelected(final AdapterView<?> parent) {
                    }
                });
            } else {
                // With a single option there is nothing to pick, so it is shown as the preference
                // label text followed by the option's toString.
                roomSingleBedOptionTextView.setText(getContext().getResources().getString(R.string.htlRoomPreference) + " " + String.valueOf(bedOptions.get(0)));
                roomBedOptionsSpinner.setVisibility(GONE);
                roomBedOptionsTextView.setVisibility(GONE);
                roomSingleBedOptionTextView.setVisibility(VISIBLE);
            }
            roomBedOptionsContainer.setVisibility(VISIBLE);
        } else {
            selectedBedOptionChoice = null;
            roomBedOptionsContainer.setVisibility(GONE);
        }
    }

    /**
     * Fills the price box from the availability's price: the best price is always shown, while the
     * discount percentage, the full price and the payment note each appear only when present.
     */
    private void buildPriceBox(final RoomAvailability roomAvailability,
                               final HotelRoomSelectionListener roomSelectionListener,
                               final int roomPosition,
                               final int roomAvailabilityPosition) {
        PriceMapi priceMapi = roomAvailability.getPrice();
        String paymentDescription = roomAvailability.getPaymentDescription();

        String currency = priceMapi.getCurrency().getMask();
        // The best price is converted to an int before formatting, so any fractional part is not
        // displayed.
        roomPriceBoxView.updateDiscountPrice(currency, Utils.formatPrice(priceMapi.getBest().intValue()));

        if (priceMapi.hasDiscount()) {
            roomPriceBoxView.updateDiscountPercentage(priceMapi.getPromoType(), priceMapi.getDiscountPercentage());
        } else {
            roomPriceBoxView.hideDiscountPercentage();
        }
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

        // Enabled explicitly each time, so a reused price box starts out bookable.
        roomPriceBoxView.setBookingButtonEnabled(true);
        roomPriceBoxView.setBookingButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions are forwarded as given by the adapter, 1-based for both room and
                // availability.
                roomSelectionListener.onSelectedRoomAvailability(roomAvailability.getChoices(), selectedBedOptionChoice, roomPosition, roomAvailabilityPosition);
            }
        });
    }
}
