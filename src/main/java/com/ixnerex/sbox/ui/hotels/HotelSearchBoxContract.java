/*
 * Model-view-presenter contract for the hotel search box. The view forwards user edits to the
 * presenter: destination, dates, date toggle and distribution. The presenter updates its search
 * and calls the view's show methods back. State is what the presenter saves and restores across
 * recreation.
 */
package com.ixnerex.sbox.ui.hotels;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.hotels.HotelSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.SearchBoxContract;

import java.util.Date;
import java.util.List;

public interface HotelSearchBoxContract {

    interface Presenter extends SearchBoxContract.StatefulPresenter<State> {

        void changeDestination(@NonNull AutocompleteItem destination);

        void changeCheckinDate(@NonNull Date checkinDate);

        void changeCheckoutDate(@NonNull Date checkoutDate);

        /**
         * When off, the presenter skips date validation and builds a search URL without dates.
         */
        void setDateSearch(boolean enabled);

        void changeDistribution(@NonNull Distribution distribution);

        void openDistributionDialog();

        /**
         * true selects the check-in calendar and false the checkout one.
         */
        void openCalendar(boolean isStart);

        void searchHotelForTonight();
    }

    interface View extends SearchBoxContract.ExtendedView<Presenter> {

        void showDestination(@Nullable AutocompleteItem item);

        void showCheckinDate(@Nullable Date date);

        void showCheckoutDate(@Nullable Date date);

        void showDistribution(@NonNull Distribution distribution);

        void setDatesEnabled(boolean datesEnabled);

        void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> items);

        /**
         * A bitwise OR of HotelErrorMessage flags; 0 means no errors.
         */
        void showErrors(@HotelErrorMessage int error);

        /**
         * distribution arrives already encoded as a URI segment string, not as a Distribution.
         */
        void startNearbyHotelSearch(double latitude, double longitude, Date checkin, Date checkout, String distribution);
    }

    interface State extends BaseContract.BaseState {

        HotelSearch getHotelSearch();

        @HotelErrorMessage int getErrors();

        List<AutocompleteItem> getPreviouslySearchedCities();
    }

}
