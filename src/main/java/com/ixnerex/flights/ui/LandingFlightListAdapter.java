/*
 * Fills rows of the shared flight availability list for the landing screen. Route radio buttons,
 * row selection and wishlist controls are turned off. The book button instead builds a new
 * FlightSearch from the row's first outbound route, and its first inbound route if there is one,
 * and opens the passengers re-search dialog. The airline code and original search given at
 * construction supply the optional airline filter and the airport flags for that new search. Each
 * row also gets a header naming the destination city, with a day count for round trips.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.usecase.wishlist.FlightWishListUseCaseManager;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class LandingFlightListAdapter extends FlightAvailabilityAdapter {

    /**
     * Replaced on every book click, so it only ever holds the search built for the most recent
     * click.
     */
    private FlightSearch selectedFlightSearch;
    private String airlineCode;
    /**
     * Read only inside the click handler to copy the from/destination airport flags. It must be
     * non-null by the time a button is pressed.
     */
    private FlightSearch originalFlightSearch;

    public LandingFlightListAdapter(Fragment fragment, FlightAvailabilitySelectionListener flightAvailabilitySelectionListener,
        FlightWishListUseCaseManager flightWishListUseCaseManager, ListView flightListView, String airlineCode, FlightSearch originalFlightSearch) {
        super(fragment, flightAvailabilitySelectionListener, flightWishListUseCaseManager, flightListView);
        this.airlineCode = airlineCode;
        this.originalFlightSearch = originalFlightSearch;
    }

    @Override
    protected FlightAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        FlightAvailabilityHolder view = super.createViewHolderFromConvertView(convertView);
        // This runs once per newly created holder, so a recycled row keeps its radio button hidden
        // without repeating the call in fillHolderFromItem.
        view.flightRoutesOptionsBodyView.setRadioButtonIsVisible(false);
        return view;
    }

    @Override
    protected void fillHolderFromItem(final IBaseFlightAvailability item, final FlightAvailabilityHolder holder) {
        // The base fills the row first. The lines below then overwrite the button text, listener
        // and header, so they win over whatever the base set.
        super.fillHolderFromItem(item, holder);

        holder.flightPriceBoxView.getBookingButton().setText(getContext().getString(R.string.flgSeeAvailability));
        holder.flightRoutesOptionsBodyView.setIsSelectable(false);

        holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The search starts fresh from the cached configuration. Only the fields copied
                // below come from the row or from originalFlightSearch.
                selectedFlightSearch = new FlightSearch(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), FlightSearchType.NORMAL_SEARCH);

                // Only the first outbound route is used. An item with an empty outbound list
                // throws here.
                IRoute selectedOutboundRoute = item.getOutboundRoutes().get(0);

                String fromId = selectedOutboundRoute.getFromCode().toUpperCase();
                selectedFlightSearch.setFromId(fromId);
                selectedFlightSearch.setFromIsAirport(originalFlightSearch.isFromAirport());
                selectedFlightSearch.setDestinationIsAirport(originalFlightSearch.isDestinationAirport());
                // A blank airline code leaves the new search's airline code unset instead of
                // storing an empty value.
                if (StringUtils.isNotBlank(airlineCode)) {
                    selectedFlightSearch.setAirlineCode(airlineCode);
                }

                selectedFlightSearch.setDepartureDate(selectedOutboundRoute.getDepartureDateTime());

                // For a round trip, the destination is where the first inbound route departs. For
                // example, outbound MAD→JFK with inbound JFK→MAD gives JFK as the destination, and
                // the back date is the inbound departure time.
                if (item.hasInboundRoutes()) {
                    IRoute selectedInboundRoute = item.getInboundRoutes().get(0);

                    String destinationId = selectedInboundRoute.getFromCode().toUpperCase();
                    selectedFlightSearch.setDestinationId(destinationId);
                    selectedFlightSearch.setFirstDestinationCityId(destinationId);
                    selectedFlightSearch.setBackDate(selectedInboundRoute.getDepartureDateTime());
                    selectedFlightSearch.setTripType(TripType.ROUND_TRIP);
                } else {
                    // Without inbound routes, the destination is the outbound route's arrival code
                    // and the trip becomes ONE_WAY with no back date.
                    String destinationId = selectedOutboundRoute.getToCode().toUpperCase();
                    selectedFlightSearch.setDestinationId(destinationId);
                    selectedFlightSearch.setFirstDestinationCityId(destinationId);
                    selectedFlightSearch.setTripType(TripType.ONE_WAY);
                }
                // The cast requires this adapter to be built by LandingFlightListFragment. Any
                // other fragment makes the click throw ClassCastException.
                ReSearchFlightPassengersDialogFragment.show((LandingFlightListFragment) getFragment(), selectedFlightSearch);
            }

        });

        // Sets an explicit 14sp size for the "see availability" text in place of the base layout's
        // size.
        holder.flightPriceBoxView.getBookingButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        holder.flightPriceBoxView.setCheckedWishlistViewAsGone();

        holder.flightTotalDaysInContainer.setVisibility(View.VISIBLE);
        IRoute route = item.getOutboundRoutes().get(0);
        // The route's structured destination city name is preferred. The free-text description is
        // used only when getTo() is null.
        String cityDescription = ShoppingStringsUtils.getCityNameFrom(route.getTo() != null ? route.getTo().getCityName() : route.getToDescription());
        String headerDescription;
        if (item.hasInboundRoutes() && !cityDescription.isEmpty()) {
            int days = CoreDateUtils.differenceInDays(item.getOutboundDepartureDateTime(), item.getInboundDepartureDateTime());
            // A return on the departure day gives 0 days, which is raised to 1, so the header says
            // "1 day" instead of zero. For example, a flight out and back on the same date shows
            // 1.
            days = (days == 0) ? 1 : days;
            headerDescription = getContext().getString(R.string.flgFlightsEnjoyDays, getContext().getResources().getQuantityString(R.plurals.flgNumberOfDays, days, days),
                cityDescription);
        } else {
            headerDescription = getContext().getString(R.string.flgFlightsEnjoyTrip, cityDescription);
        }

        if (!headerDescription.isEmpty()) {
            holder.flightTotalDaysInText.setText(headerDescription);
        }
    }

    @Override
    protected void updateWishListView(IBaseFlightAvailability flightAvailability, final FlightAvailabilityHolder holder, final ItemViewState viewState,
        boolean updateState) {
        //no hacemos nada ya que no tenemos la opcion de wishlist    
    }
}
