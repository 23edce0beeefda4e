/*
 * Declares the view, presenter and state roles shared by the flight search box tabs. The view
 * shows routes, distribution, nearby airports, previous cities and errors, and it opens the
 * calendar and distribution screens. The presenter applies edits to a route chosen by position and
 * carries a State that reports routes or origins lacking an airport.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.SearchBoxContract;

import java.util.Date;
import java.util.List;

public interface FlightsSearchboxContract {

    /**
     * Generic over the presenter type, so each tab's view can be bound to its own presenter
     * subtype.
     */
    interface View<P extends Presenter> extends SearchBoxContract.View<P> {

        void showRoutes(@NonNull List<? extends IRoute> list);

        void setDistributionEnabled(boolean enabled);

        void showDistribution(@NonNull Distribution distribution);

        void showNearAirportPicker(@NonNull AutocompleteItem originCity);

        void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> lastSearches);

        void startCalendarActivity(boolean range, Date fromDate, Date toDate, Date fromMinimumDate);

        void startDistributionActivity(Distribution distribution);

        /**
         * Errors arrive as an int array, and getLastErrors hands back an int array to the caller.
         */
        void showErrors(@NonNull int[] errors);

        int[] getLastErrors();
    }

    /**
     * Being a StatefulPresenter over State lets a tab presenter be rebuilt from a saved BaseState,
     * which the activity's factory methods pass in.
     */
    interface Presenter extends SearchBoxContract.StatefulPresenter<State> {

        void loadRoutes();

        /**
         * The position selects which route of the search to change.
         */
        void changeRouteOrigin(int position, @NonNull AutocompleteItem item);

        void changeRouteDestination(int position, @NonNull AutocompleteItem item);

        void changeRouteDate(int position, @NonNull Date date);

        void changeAirportForDestination(IAirport originAddressAirport);

        void changeDistribution(@NonNull Distribution distribution);

        void openCalendar(Fragment fragment, boolean isRange, int fromDateIndex);

        void openDistributionDialog(Fragment fragment);
    }

    interface State extends BaseContract.BaseState {
        int getRouteWithoutAirport();

        boolean isOriginWithoutAirport();
    }
}
