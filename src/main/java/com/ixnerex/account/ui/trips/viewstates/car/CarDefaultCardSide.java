/*
 * Fills the front face of a car reservation card. findLayoutViews binds the text views once, and
 * populateBody then writes a title from the pick-up city, a model and category subtitle, pick-up
 * and drop-off blocks (date, time, address) and the rental company. Each view whose data is
 * missing is hidden. Every branch sets visibility explicitly, so a view's earlier state never
 * decides what is shown. Two buttons ask the ClickCardListener to flip from the default side of
 * the same CarViewHolder to its map side or its detail side. findLayoutViews must run before
 * populateBody, because populateBody uses the fields it assigns.
 */
package com.ixnerex.account.ui.trips.viewstates.car;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.LocationEntity;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.account.domain.trips.cars.CarReservation;
import com.ixnerex.account.domain.trips.cars.CarSpecification;
import com.ixnerex.account.domain.trips.cars.Company;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.CarRecyclerViewType;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public class CarDefaultCardSide extends AbstractDefaultCardSide {

    /**
     * Views in the From group form the pick-up block and views in the To group form the drop-off
     * block. In each block the first view holds the date, the second the time and the third the
     * address.
     */
    private TextView subtitleCard;
    private TextView titleCard;
    private TextView titleFrom;
    private TextView firstFrom;
    private TextView secondFrom;
    private TextView thirdFrom;
    private TextView titleTo;
    private TextView firstTo;
    private TextView secondTo;
    private TextView thirdTo;
    private TextView firstDetail;
    private TextView secondDetail;
    private TextView titleSecondDetail;

    /**
     * Holds no state of its own; the listener goes straight to the superclass.
     */
    public CarDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);

    }

    @Override
    public void findLayoutViews(View containerView) {
        // The superclass binding runs first. visaMapButton, used at the end of this method, is an
        // inherited field.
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
        // secondDetail is hidden here and populateBody never touches it, so the company is the
        // only detail line shown.
        secondDetail.setVisibility(View.GONE);
        visaMapButton.setText(R.string.accTripFooterMap);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_car_default_layout;
    }

    @Override
    public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder side) {

        // Both casts are unchecked. A holder that is not a CarViewHolder, or an item that is not a
        // CarReservation, throws ClassCastException. The holder is captured by the click listeners
        // below.
        final CarRecyclerViewType.CarViewHolder carViewHolder = (CarRecyclerViewType.CarViewHolder) side;
        CarReservation car = (CarReservation) reservationItem;

        // Text and visibility updates are skipped for a null item, but the button wiring after
        // this block still runs.
        if (car != null) {

            Schedule pickUp = car.getPickUp();
            if (pickUp != null) {
                // Pick up
                boolean hasCardTitle = false;
                boolean hasPickUpDate = true;
                boolean hasPickUpAddress = false;

                Location location = pickUp.getLocation();
                if (location != null) {
                    LocationEntity city = location.getCity();
                    if (city != null) {
                        String cityName = city.getDescription();
                        // A null or empty city description leaves hasCardTitle false. For example,
                        // a location with a city whose description is "" ends with titleCard
                        // hidden, even if an address is present.
                        if (cityName != null && !cityName.isEmpty()) {
                            titleCard.setText(context.getString(R.string.accMyCarIn, cityName));
                            hasCardTitle = true;
                        }
                    }
                    // A null or empty formatted address hides thirdFrom. Otherwise the address
                    // string is shown as the third pick-up line.
                    String pickUpAddress = LocationHelper.formatCityAndAddressDescription(location);
                    hasPickUpAddress = (pickUpAddress != null && !pickUpAddress.isEmpty());
                    if (hasPickUpAddress) {
                        thirdFrom.setText(pickUpAddress);
                        thirdFrom.setVisibility(View.VISIBLE);
                    } else {
                        thirdFrom.setVisibility(View.GONE);
                    }

                    // Title visibility is settled here, after the city check, so the title depends
                    // only on the city and not on the address.
                    if (hasCardTitle) {
                        titleCard.setVisibility(View.VISIBLE);
                    } else {
                        titleCard.setVisibility(View.GONE);
                    }

                } else {
                    // With no location there is neither a city title nor an address.
                    titleCard.setVisibility(View.GONE);
                    thirdFrom.setVisibility(View.GONE);
                }

                Date date = pickUp.getDate();
                // Date and time both come from the same Date, so they are shown or hidden
                // together.
                hasPickUpDate = (date != null);

                if (hasPickUpDate) {
                    firstFrom.setText(AccountDateUtils.formatDashboardDate(date));
                    secondFrom.setText(AccountDateUtils.formatTripTime(date));
                    firstFrom.setVisibility(View.VISIBLE);
                    secondFrom.setVisibility(View.VISIBLE);
                } else {
                    firstFrom.setVisibility(View.GONE);
                    secondFrom.setVisibility(View.GONE);
                }

                // The heading appears when at least one pick-up line is visible. For example, an
                // address with no date gives the heading plus thirdFrom only, while no date and no
                // address hides the heading too.
                if (hasPickUpDate || hasPickUpAddress) {
                    titleFrom.setText(R.string.accCarPickup);
                    titleFrom.setVisibility(View.VISIBLE);
                } else {
                    titleFrom.setVisibility(View.GONE);
                }
            } else {
                // A missing pick-up schedule hides the whole pick-up block along with the card
                // title.
                titleCard.setVisibility(View.GONE);
                titleFrom.setVisibility(View.GONE);
                firstFrom.setVisibility(View.GONE);
                secondFrom.setVisibility(View.GONE);
                thirdFrom.setVisibility(View.GONE);
            }

            // nombre del auto categoria
            CarSpecification carSpecification = car.getCarSpecification();
            if (carSpecification != null) {
                String model = carSpecification.getModel();
                String category = carSpecification.getCategory();

                // Both values must be non-null and non-empty. With model "X" and category "", the
                // subtitle is hidden instead of showing half a label.
                if (model != null && category != null && !model.isEmpty() && !category.isEmpty()) {
                    String subcard = context.getString(R.string.accCarModelAndCategory, model, category);
                    subtitleCard.setText(subcard);
                    subtitleCard.setVisibility(View.VISIBLE);
                } else {
                    subtitleCard.setVisibility(View.GONE);
                }
            } else {
                subtitleCard.setVisibility(View.GONE);
            }

            // Drop off
            Schedule dropOff = car.getDropOff();

            // The drop-off block follows the same rules as pick-up, except that it never sets the
            // card title. The date is handled before the location here.
            if (dropOff != null) {

                boolean hasDropOffDate = true;
                boolean hasDropOffAddress = false;

                Date date = dropOff.getDate();
                hasDropOffDate = (date != null);

                if (hasDropOffDate) {
                    firstTo.setText(AccountDateUtils.formatDashboardDate(date));
                    secondTo.setText(AccountDateUtils.formatTripTime(date));
                    firstTo.setVisibility(View.VISIBLE);
                    secondTo.setVisibility(View.VISIBLE);
                } else {
                    firstTo.setVisibility(View.GONE);
                    secondTo.setVisibility(View.GONE);
                }

                Location location = dropOff.getLocation();
                if (location != null) {
                    String dropOffAddress = LocationHelper.formatCityAndAddressDescription(location);
                    hasDropOffAddress = (dropOffAddress != null && !dropOffAddress.isEmpty());
                    if (hasDropOffAddress) {
                        thirdTo.setText(dropOffAddress);
                        thirdTo.setVisibility(View.VISIBLE);
                    } else {
                        thirdTo.setVisibility(View.GONE);
                    }
                } else {
                    thirdTo.setVisibility(View.GONE);
                }

                // The heading is shown when the drop-off date or address was written, and hidden
                // only when both are absent.
                if (hasDropOffDate || hasDropOffAddress) {
                    titleTo.setText(R.string.accCarDropOff);
                    titleTo.setVisibility(View.VISIBLE);
                } else {
                    titleTo.setVisibility(View.GONE);
                }

            } else {
                // Without a drop-off schedule, all four drop-off views are hidden.
                titleTo.setVisibility(View.GONE);
                firstTo.setVisibility(View.GONE);
                secondTo.setVisibility(View.GONE);
                thirdTo.setVisibility(View.GONE);
            }

            Company company = car.getCompany();

            // A company fills only firstDetail, under the titleSecondDetail heading. Its
            // description is set as is, without an empty check.
            if (company != null) {

                titleSecondDetail.setText(R.string.accCarCompany);
                firstDetail.setText(company.getDescription());
                titleSecondDetail.setVisibility(View.VISIBLE);
                firstDetail.setVisibility(View.VISIBLE);

            } else {
                titleSecondDetail.setVisibility(View.GONE);
                firstDetail.setVisibility(View.GONE);
            }
        }

        // The map side's instantiateMap is called before the listener is asked to flip from the
        // default side to the map side.
        visaMapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                carViewHolder.mapSide.instantiateMap();
                clickCardListener.onCardClicked(carViewHolder.defaultSide, carViewHolder.mapSide, false, carViewHolder.itemView);

            }
        });

        visaMapButton.setClickable(true);
        // INVISIBLE rather than GONE keeps the button's space in the layout. The button becomes
        // visible only when the pick-up location has coordinates, which CarMapCardSide reads to
        // place its marker.
        visaMapButton.setVisibility(View.INVISIBLE);
        if (((CarReservation) reservationItem).getPickUp() != null) {
            Location pickUpLocation = ((CarReservation) reservationItem).getPickUp().getLocation();
            if (pickUpLocation != null && pickUpLocation.getCoordinates() != null) {
                visaMapButton.setVisibility(View.VISIBLE);
            }
        }

        // Flips from the default side to the detail side of the same holder.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickCardListener.onCardClicked(carViewHolder.defaultSide, carViewHolder.detailSide, false, carViewHolder.itemView);
            }
        });
        detailButton.setClickable(true);
    }

    @Override
    protected int getIconResourceId(AbstractReservation reservationItem) {
        return R.drawable.acc_ic_car_empty;
    }

}
