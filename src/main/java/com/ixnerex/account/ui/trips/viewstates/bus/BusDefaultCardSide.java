/*
 * Fills the views of a bus reservation card. It shows a title from the service name, a subtitle
 * from the origin company and category, from and to blocks with date, time and place text, and a
 * passengers row from the distribution. findLayoutViews must run before populateBody, because it
 * binds every TextView that populateBody writes. For a non-null reservation, each view
 * populateBody manages is set visible or gone on every call. A reused holder therefore keeps no
 * stale text or visibility from an earlier reservation.
 */
package com.ixnerex.account.ui.trips.viewstates.bus;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.buses.BusItinerary;
import com.ixnerex.account.domain.trips.buses.BusReservation;
import com.ixnerex.account.domain.trips.buses.BusSchedule;
import com.ixnerex.account.domain.trips.destinationservices.Distribution;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public class BusDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * These fields are bound in findLayoutViews and stay null until it has run.
     */
    private TextView titleCard;
    private TextView subtitleCard;
    private TextView titleFrom;
    private TextView firstFrom;
    private TextView secondFrom;
    private TextView thirdFrom;
    private TextView titleTo;
    private TextView firstTo;
    private TextView secondTo;
    private TextView thirdTo;
    private TextView titleSecondDetail;
    private TextView firstDetail;
    private TextView secondDetail;  

    public BusDefaultCardSide(final DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);
    }

    @Override
    public void findLayoutViews(View containerView) {
        super.findLayoutViews(containerView);
        titleCard = (TextView) containerView.findViewById(R.id.titleCard);
        subtitleCard = (TextView) containerView.findViewById(R.id.subtitleCard);
        titleFrom = (TextView) containerView.findViewById(R.id.titleFrom);
        firstFrom = (TextView) containerView.findViewById(R.id.firstFrom);
        secondFrom = (TextView) containerView.findViewById(R.id.secondFrom);
        thirdFrom = (TextView) containerView.findViewById(R.id.thirdFrom);
        titleTo = (TextView) containerView.findViewById(R.id.titleTo);
        firstTo = (TextView) containerView.findViewById(R.id.firstTo);
        secondTo = (TextView) containerView.findViewById(R.id.secondTo);
        thirdTo = (TextView) containerView.findViewById(R.id.thirdTo);
        titleSecondDetail = (TextView) containerView.findViewById(R.id.titleSecondDetail);
        firstDetail = (TextView) containerView.findViewById(R.id.firstDetail);
        secondDetail = (TextView) containerView.findViewById(R.id.secondDetail);
        // populateBody never writes the second detail row, so it is hidden once here.
        secondDetail.setVisibility(View.GONE);
        // INVISIBLE hides the two inherited buttons but keeps their space in the layout, unlike
        // GONE.
        detailButton.setVisibility(View.INVISIBLE);
        visaMapButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_other_products_default_layout;
    }

    @Override
    public void populateBody(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolder) {
        // The cast throws ClassCastException for a non-bus item. A null item passes the cast and
        // leaves every view untouched.
        BusReservation busReservation = (BusReservation) reservationItem;
        if (busReservation != null) {
            String serviceName = busReservation.getServiceName();
            // Only null hides the title. An empty service name still shows a visible, empty title.
            if (serviceName != null) {
                titleCard.setText(serviceName);
                titleCard.setVisibility(View.VISIBLE);
            }
            else {
                titleCard.setVisibility(View.GONE);
            }

            BusItinerary itinerary = busReservation.getItinerary();
            // With a null itinerary the subtitle and all from and to rows are hidden.
            if (itinerary != null) {
                BusSchedule origin = itinerary.getOrigin();
                // An origin without a date is handled like a missing origin: the subtitle and
                // every from row are hidden, even if company or description text exists.
                if (origin != null && origin.getDate() != null) {
                    String company = origin.getCompany();
                    String category = origin.getCategory();
                    boolean hasCompany = company != null && !company.isEmpty();
                    boolean hasCategory = category != null && !category.isEmpty();
                    // With company A and category B the subtitle is the accSeparator string
                    // formatted with both. With only A it is A, with only B it is B, and with
                    // neither it is hidden.
                    if (hasCompany) {
                        if (hasCategory) {
                            subtitleCard.setText(context.getString(R.string.accSeparator, company, category));
                        }
                        else {
                            subtitleCard.setText(company);
                        }
                        subtitleCard.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (hasCategory){
                            subtitleCard.setText(category);
                            subtitleCard.setVisibility(View.VISIBLE);
                        } else {
                            subtitleCard.setVisibility(View.GONE);
                        }
                    }

                    Date fromDate = origin.getDate();
                    boolean hasFromDate = fromDate != null;
                    if (hasFromDate) {
                        // Date and time go in separate rows, formatted with AccountDateUtils'
                        // dashboard date and trip time formats.
                        firstFrom.setText(AccountDateUtils.formatDashboardDate(fromDate));
                        secondFrom.setText(AccountDateUtils.formatTripTime(fromDate));
                        firstFrom.setVisibility(View.VISIBLE);
                        secondFrom.setVisibility(View.VISIBLE);
                    }
                    else {
                        firstFrom.setVisibility(View.GONE);
                        secondFrom.setVisibility(View.GONE);
                    }

                    // Example: description "Terminal" and an origin location with city Lima give
                    // "Terminal (Lima)". Without a description the text is " (Lima)", with a
                    // leading space.
                    String fromDescription = "";
                    String originDescription = origin.getDescription();
                    if (originDescription != null && !originDescription.isEmpty()) {
                        fromDescription = fromDescription.concat(originDescription);
                    }

                    Location originLocation = busReservation.getOriginLocation();
                    if (originLocation != null) {
                        fromDescription = fromDescription.concat(
                            " (" + LocationHelper.formatCityAndAddressDescription(originLocation) + ")");
                    }
                    boolean hasOriginDescription = fromDescription.length() > 0;
                    if (hasOriginDescription) {
                        thirdFrom.setText(fromDescription);
                        thirdFrom.setVisibility(View.VISIBLE);
                    }
                    else {
                        thirdFrom.setVisibility(View.GONE);
                    }

                    // The From heading shows whenever the date rows or the place row is shown.
                    if (hasFromDate || hasOriginDescription) {
                        titleFrom.setText(R.string.accFrom);
                        titleFrom.setVisibility(View.VISIBLE);
                    }
                    else {
                        titleFrom.setVisibility(View.GONE);
                    }
                }
                else {
                    subtitleCard.setVisibility(View.GONE);
                    titleFrom.setVisibility(View.GONE);
                    firstFrom.setVisibility(View.GONE);
                    secondFrom.setVisibility(View.GONE);
                    thirdFrom.setVisibility(View.GONE);
                }

                BusSchedule destiny = itinerary.getDestination();
                // As with the origin, a destination without a date hides the heading and all three
                // to rows.
                if (destiny != null && destiny.getDate() != null) {
                    Date toDate = destiny.getDate();
                    boolean hasToDate = toDate != null;
                    firstTo.setText(AccountDateUtils.formatDashboardDate(toDate));
                    secondTo.setText(AccountDateUtils.formatTripTime(toDate));
                    firstTo.setVisibility(View.VISIBLE);
                    secondTo.setVisibility(View.VISIBLE);

                    String toDescription = "";
                    String destinationDescription = destiny.getDescription();
                    // Only null is skipped here. An empty description concatenates to no change,
                    // so the result matches the origin rule.
                    if (destinationDescription != null) {
                        toDescription = toDescription.concat(destinationDescription);
                    }

                    Location destinationLocation = busReservation.getDestinationLocation();
                    if (destinationLocation != null) {
                        // Same "description (place)" shape as the origin; a missing description
                        // leaves " (place)".
                        toDescription = toDescription.concat(
                            " (" + LocationHelper.formatCityAndAddressDescription(destinationLocation) + ")");
                    }

                    boolean hasDestinationDescription = toDescription.length() > 0;
                    if (hasDestinationDescription) {
                        thirdTo.setText(toDescription);
                        thirdTo.setVisibility(View.VISIBLE);
                    }
                    else {
                        thirdTo.setVisibility(View.GONE);
                    }

                    // The To heading shows whenever the date rows or the place row is shown.
                    if (hasToDate || hasDestinationDescription) {
                        titleTo.setText(R.string.accTo);
                        titleTo.setVisibility(View.VISIBLE);
                    }
                    else {
                        titleTo.setVisibility(View.GONE);
                    }
                }
                else {
                    titleTo.setVisibility(View.GONE);
                    firstTo.setVisibility(View.GONE);
                    secondTo.setVisibility(View.GONE);
                    thirdTo.setVisibility(View.GONE);
                }
            }
            else {
                subtitleCard.setVisibility(View.GONE);
                titleFrom.setVisibility(View.GONE);
                firstFrom.setVisibility(View.GONE);
                secondFrom.setVisibility(View.GONE);
                thirdFrom.setVisibility(View.GONE);
                titleTo.setVisibility(View.GONE);
                firstTo.setVisibility(View.GONE);
                secondTo.setVisibility(View.GONE);
                thirdTo.setVisibility(View.GONE);
            }

            Distribution distribution = busReservation.getDistribution();
            // The passengers row needs both a distribution and a non-empty description. Otherwise
            // the heading and the value are hidden together.
            if (distribution != null) {
                String distributionDescription = distribution.getDescription();
                if (distributionDescription != null && !distributionDescription.isEmpty()) {
                    titleSecondDetail.setText(R.string.accPassengers);
                    firstDetail.setText(distribution.getDescription());
                    titleSecondDetail.setVisibility(View.VISIBLE);
                    firstDetail.setVisibility(View.VISIBLE);
                }
                else {
                    titleSecondDetail.setVisibility(View.GONE);
                    firstDetail.setVisibility(View.GONE);
                }
            }
            else {
                titleSecondDetail.setVisibility(View.GONE);
                firstDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        // The same empty bus icon is returned whatever reservation is passed in.
        return R.drawable.acc_ic_bus_empty;
    }
}
