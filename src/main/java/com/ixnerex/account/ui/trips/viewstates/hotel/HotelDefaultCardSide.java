/*
 * Renders the front face of a hotel reservation card and wires its two buttons to flip the card to
 * the map or detail face. findLayoutViews must run first, because it caches every view that
 * populateBody later fills. populateBody reads the HotelReservation and its HotelDetail, and shows
 * or hides each field depending on whether the data is present. It sets the visibility in both
 * branches, so a view hidden for one card is shown again when another card is bound to it. The map
 * button appears only when the hotel has coordinates, and HotelMapCardSide depends on those
 * coordinates existing.
 */
package com.ixnerex.account.ui.trips.viewstates.hotel;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.hotels.HotelDetail;
import com.ixnerex.account.domain.trips.hotels.HotelReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.HotelRecyclerViewType;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.core.ui.StarRatingView;

public class HotelDefaultCardSide extends AbstractDefaultCardSide {

    private TextView hotelName;
    private StarRatingView rating;
    private TextView hotelAddress;
    private TextView checkInTitle;
    private TextView checkInDate;
    private TextView checkInHour;
    private TextView checkOutTitle;
    private TextView checkOutDate;
    private TextView checkOutHour;
    private TextView nightsTitle;
    private TextView nights;

    public HotelDefaultCardSide(AbstractDefaultCardSide.DefaultCardOptionsListener listener) {
        super(listener);
    }

    @Override
    public void findLayoutViews(View convertView) {
        super.findLayoutViews(convertView);
        hotelName = (TextView) convertView.findViewById(R.id.hotelName);
        rating = (StarRatingView) convertView.findViewById(R.id.rating);
        hotelAddress = (TextView) convertView.findViewById(R.id.hotelAddress);
        checkInTitle = (TextView) convertView.findViewById(R.id.checkInTitle);
        checkInDate = (TextView) convertView.findViewById(R.id.checkInDate);
        checkInHour = (TextView) convertView.findViewById(R.id.checkInHour);
        checkOutTitle = (TextView) convertView.findViewById(R.id.checkOutTitle);
        checkOutDate = (TextView) convertView.findViewById(R.id.checkOutDate);
        checkOutHour = (TextView) convertView.findViewById(R.id.checkOutHour);
        nightsTitle = (TextView) convertView.findViewById(R.id.nightsTitle);
        nights = (TextView) convertView.findViewById(R.id.nights);
        // The map button is inherited from the base class, and only its label is specific to
        // hotels.
        visaMapButton.setText(R.string.accTripFooterMap);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_hotel_default_layout;
    }

    @Override
    public void populateBody(ReservationItem card, final ClickCardListener clickListener,
            AbstractFlipperRecyclerViewHolder aViewHolder) {
        // The cast assumes the holder always comes from the hotel view type, because its
        // defaultSide, mapSide and detailSide fields are the flip targets used below.
        final HotelRecyclerViewType.HotelViewHolder viewHolder = (HotelRecyclerViewType.HotelViewHolder) aViewHolder;
        HotelReservation hotelCard = (HotelReservation) card;
        if (hotelCard != null) {
            HotelDetail hotelDetail = hotelCard.getHotelDetail();
            if (hotelDetail != null) {
                hotelName.setText(hotelDetail.getHotelName());
                rating.setStars(hotelDetail.getHotelStars());
                hotelName.setVisibility(View.VISIBLE);
                rating.setVisibility(View.VISIBLE);
                // INVISIBLE is used here rather than GONE, so the address line keeps its space in
                // the layout when there is no location.
                if (hotelDetail.getLocation() != null) {
                    hotelAddress.setText(LocationHelper.formatLocationAddressCityAndCountry(hotelDetail.getLocation()));
                    hotelAddress.setVisibility(View.VISIBLE);
                } else {
                    hotelAddress.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no HotelDetail, the name, rating and address stay in place but are blank.
                hotelName.setVisibility(View.INVISIBLE);
                rating.setVisibility(View.INVISIBLE);
                hotelAddress.setVisibility(View.INVISIBLE);
            }
            // The date row and its title (set further down) both follow hasCheckin, so a missing
            // check-in date collapses the whole check-in column.
            if (hotelCard.hasCheckin()) {
                checkInDate.setVisibility(View.VISIBLE);
                checkInDate.setText(AccountDateUtils.formatDashboardDate(hotelCard.getCheckin()));
            } else {
                checkInDate.setVisibility(View.GONE);
            }

            if (hotelCard.hasCheckout()) {
                checkOutDate.setVisibility(View.VISIBLE);
                checkOutDate.setText(AccountDateUtils.formatDashboardDate(hotelCard.getCheckout()));
            } else {
                checkOutDate.setVisibility(View.GONE);
            }

            String in = hotelCard.getCheckinTime();
            // A null or empty time string hides the hour. For example, "" gives a false flag and
            // the view becomes GONE.
            boolean checkInTimeFlag = in != null && !in.isEmpty();
            if (checkInTimeFlag) {
                checkInHour.setVisibility(View.VISIBLE);
                checkInHour.setText(in);
            } else {
                checkInHour.setVisibility(View.GONE);
            }

            String out = hotelCard.getCheckoutTime();
            boolean checkOutTimeFlag = out != null && !out.isEmpty();

            if (checkOutTimeFlag) {
                checkOutHour.setVisibility(View.VISIBLE);
                checkOutHour.setText(out);
            } else {
                checkOutHour.setVisibility(View.GONE);
            }

            // The titles depend only on whether a date exists, not on the hour, so a card with a
            // date but no time still shows "check-in" with the date below it.
            if (hotelCard.hasCheckin()) {
                checkInTitle.setVisibility(View.VISIBLE);
            } else {
                checkInTitle.setVisibility(View.GONE);
            }

            if (hotelCard.hasCheckout()) {
                checkOutTitle.setVisibility(View.VISIBLE);
            } else {
                checkOutTitle.setVisibility(View.GONE);
            }

            int nightCount = hotelCard.getNights();
            // Only a positive count is shown. A count of 0 or less hides both the number and its
            // label.
            if (nightCount > 0) {
                nights.setText(String.valueOf(nightCount));
                nights.setVisibility(View.VISIBLE);
                nightsTitle.setVisibility(View.VISIBLE);
            } else {
                nights.setVisibility(View.GONE);
                nightsTitle.setVisibility(View.GONE);
            }
        }
        // The map is instantiated before the flip is requested, so the map face is prepared before
        // it becomes visible.
        this.visaMapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.mapSide.instantiateMap();
                clickListener.onCardClicked(viewHolder.defaultSide,
                        viewHolder.mapSide, false, viewHolder.itemView);
            }
        });
        this.visaMapButton.setClickable(true);
        // This runs after the click listener is set, and it decides whether the map button can be
        // seen at all.
        setMapButtonEnabled(card);
        // Pressing this button flips from the default face to the detail face of the same holder.
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onCardClicked(viewHolder.defaultSide, viewHolder.detailSide, false,
                        viewHolder.itemView);
            }
        });
        detailButton.setClickable(true);
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        return R.drawable.acc_ic_hotel_empty;
    }

    // The map button is only shown when the hotel has coordinates
    private void setMapButtonEnabled(ReservationItem card) {
        // The button is reset to INVISIBLE first, so a button shown for an earlier card does not
        // stay visible when this card has no coordinates.
        this.visaMapButton.setVisibility(View.INVISIBLE);
        if (((HotelReservation) card).getHotelDetail() != null) {

            Location location = ((HotelReservation) card).getHotelDetail().getLocation();
            if (location != null && location.getCoordinates() != null) {
                this.visaMapButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
