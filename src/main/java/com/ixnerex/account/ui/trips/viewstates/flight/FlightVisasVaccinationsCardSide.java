/*
 * Shows the visa and vaccination requirements side of a flight card. findLayoutViews fixes the
 * button setup once, hiding the visa-map and contact buttons and relabelling the detail button.
 * populateView fills the title and text from the reservation's VisasVaccinations, or from default
 * strings. It also wires the detail button to hand the holder's visa side and default side to the
 * ClickCardListener. The side reports itself as SideType.VISASMAP and maps to the VISAS analytics
 * action.
 */
package com.ixnerex.account.ui.trips.viewstates.flight;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.account.domain.trips.flights.VisasVaccinations;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.FlightSegmentRecyclerViewType;
import com.ixnerex.account.ui.trips.SideType;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.commons.utils.StringUtils;

public class FlightVisasVaccinationsCardSide extends CardSide {

    private Button visaButton;
    private Button detailButton;
    private Button contactButton;
    private TextView requisiteText;
    private TextView requisiteTitle;

    @Override
    public SideType getSideType() {
        return SideType.VISASMAP;
    }

    @Override
    public void findLayoutViews(View containerView) {
        visaButton = (Button) containerView.findViewById(R.id.visaMapButton);
        // The visa-map and contact buttons are hidden when the views are looked up, and nothing
        // here shows them again.
        visaButton.setVisibility(View.GONE);
        detailButton = (Button) containerView.findViewById(R.id.detailButton);
        detailButton.setText(R.string.accTripFooterReady);
        contactButton = (Button) containerView.findViewById(R.id.contactButton);
        contactButton.setVisibility(View.GONE);
        requisiteText = (TextView) containerView.findViewById(R.id.requisiteText);
        requisiteTitle = (TextView) containerView.findViewById(R.id.requisiteTitle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_flight_visa_layout;
    }

    @Override
    public void populateView(ReservationItem reservationItem, final ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight) {
        // For a partial reservation the method does nothing, so the views keep their inflated or
        // previously bound content and the detail button gets no listener.
        if (!reservationItem.getReservation().isPartial()) {
            // A null minHeight leaves the container's height unchanged.
            if (minHeight != null) {
                containerView.setMinimumHeight(minHeight);
            }

            // Precondition: the holder must be a FlightViewHolder, because its visaSide and
            // defaultSide are passed on click.
            final FlightSegmentRecyclerViewType.FlightViewHolder flightViewHolder = (FlightSegmentRecyclerViewType.FlightViewHolder) abstractViewHolderSide;

            FlightSegmentInformation flightSegmentInformation = (FlightSegmentInformation) reservationItem;
            VisasVaccinations visasVaccinations = flightSegmentInformation.getFlightReservation().getVisasVaccinations();
            // A missing object or a blank title switches both title and text to the defaults, even
            // if a description exists.
            if (visasVaccinations == null || StringUtils.isBlank(visasVaccinations.getTitle())) {
                requisiteTitle.setText(R.string.accTripFlightVisaDefaultTitle);
                requisiteText.setText(R.string.accTripFlightVisaDefaultText);
            } else {
                requisiteTitle.setText(visasVaccinations.getTitle());
                requisiteText.setText(visasVaccinations.getDescription());
            }

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The visa side is passed first and the default side second, together with the
                    // holder's whole item view.
                    clickCardListener.onCardClicked(flightViewHolder.visaSide, flightViewHolder.defaultSide, false,
                            flightViewHolder.itemView);
                }
            });
            detailButton.setClickable(true);
        }
    }

    @Override
    public DashboardClusterActions getActionType() {
        return DashboardClusterActions.VISAS;
    }

}
