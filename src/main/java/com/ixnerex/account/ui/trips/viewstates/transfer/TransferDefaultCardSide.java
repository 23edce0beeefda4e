/*
 * Binds a transfer reservation to the default side of a trip card, using the other-products layout
 * with its from, to and detail blocks. findLayoutViews looks up the views and hides the third from
 * and to lines once. populateBody needs those lookups first. It builds the title from the
 * destination city and the subtitle from the service and vehicle types. It fills the origin and
 * destination rows from the itinerary's two schedules and a passengers block from the customer and
 * distribution. The card icon is fixed.
 */
package com.ixnerex.account.ui.trips.viewstates.transfer;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.LocationEntity;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.destinationservices.Distribution;
import com.ixnerex.account.domain.trips.destinationservices.TransferItinerary;
import com.ixnerex.account.domain.trips.destinationservices.TransferReservation;
import com.ixnerex.account.domain.trips.destinationservices.TransferSchedule;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public class TransferDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * The from and to blocks each have a title line and up to three value lines, and populateBody
     * fills only the first two.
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

    public TransferDefaultCardSide(DefaultCardOptionsListener optionsListener) {
        super(optionsListener);
    }

    @Override
    public void populateBody(ReservationItem reservation, ClickCardListener clickCardListener, AbstractFlipperRecyclerViewHolder holder) {
        // The cast throws ClassCastException for other subtypes, and a null item leaves every view
        // unchanged.
        TransferReservation transferReservation = (TransferReservation) reservation;
        if (transferReservation != null) {

            // The title needs a destination location, a city and a non-empty city name, and a gap
            // at any level hides it. With the city "Paris", the text is the accMyTransferIn string
            // formatted with "Paris".
            Location destinationLocation = transferReservation.getDestinationLocation();
            if (destinationLocation != null) {
                LocationEntity city = destinationLocation.getCity();
                if (city != null) {
                    String cityName = city.getDescription();

                    if (cityName != null && !cityName.isEmpty()) {
                        titleCard.setText(context.getString(R.string.accMyTransferIn, cityName));
                        titleCard.setVisibility(View.VISIBLE);
                    } else {
                        titleCard.setVisibility(View.GONE);
                    }
                } else {
                    titleCard.setVisibility(View.GONE);
                }
            } else {
                titleCard.setVisibility(View.GONE);
            }

            String transferServiceType = transferReservation.getServiceType();
            String transferVehicleType = transferReservation.getVehicleType();
            // Null and empty strings are treated alike as absent.
            boolean hasServiceType = transferServiceType != null && !transferServiceType.isEmpty();
            boolean hasVehicleType = transferVehicleType != null && !transferVehicleType.isEmpty();

            // There are four cases. When both types are present, the subtitle is accSeparator
            // formatted with the service type first, so "Private" and "Van" are passed in that
            // order. Either type alone is shown as it comes, and with neither the subtitle is
            // hidden.
            if (hasServiceType) {
                if (hasVehicleType) {
                    subtitleCard.setText(context.getString(R.string.accSeparator, transferServiceType, transferVehicleType));
                    subtitleCard.setVisibility(View.VISIBLE);
                } else {
                    subtitleCard.setText(transferServiceType);
                    subtitleCard.setVisibility(View.VISIBLE);
                }
            } else {
                if (hasVehicleType) {
                    subtitleCard.setText(transferVehicleType);
                    subtitleCard.setVisibility(View.VISIBLE);
                } else {
                    subtitleCard.setVisibility(View.GONE);
                }
            }

            // A missing itinerary hides the whole from and to blocks. The third lines are not
            // touched here because findLayoutViews already hid them.
            TransferItinerary transferItinerary = transferReservation.getItinerary();
            if (transferItinerary != null) {

                TransferSchedule from = transferItinerary.getOrigin();

                if (from != null) {
                    Date fromDate = from.getDate();
                    boolean hasFromDate = fromDate != null;
                 
                    // The date drives the origin block: without it the description title is hidden
                    // too, so a place name never appears without a date. With a date, the same
                    // Date supplies both the day line and the time line.
                    if (hasFromDate) {
                    	firstFrom.setText(AccountDateUtils.formatDashboardDate(fromDate));
                    	secondFrom.setText(AccountDateUtils.formatTripTime(fromDate));
                    	
                    	firstFrom.setVisibility(View.VISIBLE);
                        secondFrom.setVisibility(View.VISIBLE);
                        
                        // The origin title is the schedule's own description rather than a fixed
                        // label. It is hidden when null or empty, while the date lines stay
                        // visible.
                        String fromDescription = from.getDescription();
                        if (fromDescription != null && !fromDescription.isEmpty()) {
                            titleFrom.setText(fromDescription);
                            titleFrom.setVisibility(View.VISIBLE);
                        } else {
                            titleFrom.setVisibility(View.GONE);
                        }
                    } else {
                    	titleFrom.setVisibility(View.GONE);
                    	firstFrom.setVisibility(View.GONE);
                        secondFrom.setVisibility(View.GONE);
                    }
                    
                } else {
                    titleFrom.setVisibility(View.GONE);
                    firstFrom.setVisibility(View.GONE);
                    secondFrom.setVisibility(View.GONE);
                }

                // The destination follows the same rules as the origin, writing to the to rows.
                TransferSchedule to = transferItinerary.getDestination();

                if (to != null) {
                    Date toDate = to.getDate();
                    boolean hasToDate = toDate != null;
                 
                    if (hasToDate) {
                    	firstTo.setText(AccountDateUtils.formatDashboardDate(toDate));
                    	secondTo.setText(AccountDateUtils.formatTripTime(toDate));
                    	
                        firstTo.setVisibility(View.VISIBLE);
                        secondTo.setVisibility(View.VISIBLE);
                        
                        String toDescription = to.getDescription();
                        if (toDescription != null && !toDescription.isEmpty()) {
                            titleTo.setText(toDescription);
                            titleTo.setVisibility(View.VISIBLE);
                        } else{
                            titleTo.setVisibility(View.GONE);                           
                        }
                        
                    } else {
                    	titleTo.setVisibility(View.GONE);
                    	firstTo.setVisibility(View.GONE);
                        secondTo.setVisibility(View.GONE);
                    }

                } else {
                    titleTo.setVisibility(View.GONE);
                    firstTo.setVisibility(View.GONE);
                    secondTo.setVisibility(View.GONE);
                }
            } else {
                titleFrom.setVisibility(View.GONE);
                firstFrom.setVisibility(View.GONE);
                secondFrom.setVisibility(View.GONE);
                titleTo.setVisibility(View.GONE);
                firstTo.setVisibility(View.GONE);
                secondTo.setVisibility(View.GONE);
            }

            // Both flags start false, so a missing customer or distribution counts as nothing
            // shown when the header is decided below.
            boolean hasFullName = false;
            boolean hasDistributionDescription = false;

            Pax customer = transferReservation.getCustomer();
            if (customer != null) {
                String fullName = customer.getFullName();
                // A blank full name hides the line just as a missing customer does, and the flag
                // records which case applied.
                hasFullName = fullName != null && !fullName.isEmpty();
                if (hasFullName) {
                    firstDetail.setText(fullName);
                    firstDetail.setVisibility(View.VISIBLE);
                } else {
                    firstDetail.setVisibility(View.GONE);
                }
            } else {
                firstDetail.setVisibility(View.GONE);
            }

            Distribution distribution = transferReservation.getDistribution();
            if (distribution != null) {
                String distributionDescription = distribution.getDescription();
                // The description must be non-null and non-empty for the second detail line to
                // appear.
                hasDistributionDescription = distributionDescription != null && !distributionDescription.isEmpty();
                if (hasDistributionDescription) {
                    secondDetail.setText(distributionDescription);
                    secondDetail.setVisibility(View.VISIBLE);
                } else {
                    secondDetail.setVisibility(View.GONE);
                }
            } else {
                secondDetail.setVisibility(View.GONE);
            }

            // The Passengers header shows only when at least one of the two detail lines is
            // visible. This setText overload takes a string resource id and resolves it itself.
            if (!hasFullName && !hasDistributionDescription) {
                titleSecondDetail.setVisibility(View.GONE);
            } else {
                titleSecondDetail.setText(R.string.accPassengers);
                titleSecondDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservation) {
        // Every transfer uses the same icon, whatever the reservation.
        return R.drawable.acc_ic_transfer_empty;
    }

    @Override
    protected int getLayoutResId() {
        // This layout names its rows From, To and Detail, unlike the DateHour rows of the ticket
        // and tour layout.
        return R.layout.acc_trip_other_products_default_layout;
    }

    @Override
    public void findLayoutViews(View layout) {
        super.findLayoutViews(layout);

        titleCard = (TextView) layout.findViewById(R.id.titleCard);
        subtitleCard = (TextView) layout.findViewById(R.id.subtitleCard);

        titleFrom = (TextView) layout.findViewById(R.id.titleFrom);
        firstFrom = (TextView) layout.findViewById(R.id.firstFrom);
        secondFrom = (TextView) layout.findViewById(R.id.secondFrom);
        thirdFrom = (TextView) layout.findViewById(R.id.thirdFrom);
        // The view is hidden once here and populateBody never changes it, so the third from line
        // stays hidden for each transfer bound through this object.
        thirdFrom.setVisibility(View.GONE);

        titleTo = (TextView) layout.findViewById(R.id.titleTo);
        firstTo = (TextView) layout.findViewById(R.id.firstTo);
        secondTo = (TextView) layout.findViewById(R.id.secondTo);
        thirdTo = (TextView) layout.findViewById(R.id.thirdTo);
        // The third to line is hidden once in the same way.
        thirdTo.setVisibility(View.GONE);

        titleSecondDetail = (TextView) layout.findViewById(R.id.titleSecondDetail);
        firstDetail = (TextView) layout.findViewById(R.id.firstDetail);
        secondDetail = (TextView) layout.findViewById(R.id.secondDetail);

        // INVISIBLE hides both inherited buttons but keeps their space in the layout.
        detailButton.setVisibility(View.INVISIBLE);
        visaMapButton.setVisibility(View.INVISIBLE);
    }
}
