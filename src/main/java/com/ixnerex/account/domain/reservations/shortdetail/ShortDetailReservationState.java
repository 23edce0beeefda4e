/*
 * Maps a listed reservation's state text to one of three states. Each state has a description
 * string and one of the pending, done or failed colours that the full timeline states also use.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.account.R;
import com.ixnerex.core.domain.ProductType;

/**
 * How a listed reservation stands, with its text, colour and per-product icon.
 */
public enum ShortDetailReservationState {

    CONFIRMED(R.string.accReservationStateConfirmed, R.color.accReservationStateDone),
    PENDING(R.string.accReservationStatePending, R.color.accReservationStatePending),
    CANCELLED(R.string.accReservationStateCancelled, R.color.accReservationStateFailed);

    private final int descriptionId;
    private final int backgroundResId;

    ShortDetailReservationState(int descriptionId, int backgroundResId) {
        this.descriptionId = descriptionId;
        this.backgroundResId = backgroundResId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * The icon depends only on the product, not on the state. HOTEL gets the hotel drawable, and
     * anything else, including null, gets the flight one.
     */
    public int getProductStateIconId(ProductType productType) {
        return ProductType.HOTEL == productType ? R.drawable.acc_reservation_state_hotel : R.drawable.acc_reservation_state_flight;
    }

    /**
     * Ignores case; an unknown or missing state is shown as PENDING.
     */
    public static ShortDetailReservationState findByName(String name) {
        for (ShortDetailReservationState each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                return each;
            }
        }
        // Because of this fallback, AbstractShortDetailReservation.getState never returns null,
        // unlike the other findByName methods in these types.
        return PENDING;
    }
}
