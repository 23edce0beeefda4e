/*
 * Declares the three roles of the package search box. A View renders locations, dates,
 * distribution, remembered cities, advanced options and errors, a Presenter takes each user change
 * or open request, and a State is what the presenter exposes. PackagesSearchBoxFragment implements
 * View, builds the presenter, stores getState() in its Bundle and hands it back through
 * restoreState, so that state has to be Serializable.
 */
package com.ixnerex.sbox.ui.packages;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.packages.PackageSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.SearchBoxContract;

import java.util.Date;
import java.util.List;

public interface PackagesSearchBoxContract {

    interface View extends SearchBoxContract.ExtendedView<Presenter> {
        void setDistributionEnabled(boolean enabled);

        void showDates(@Nullable Date departureDate, @Nullable Date returnDate);

        void showDistribution(@NonNull Distribution distribution);

        void showLocations(@Nullable AutocompleteItem origin, @Nullable AutocompleteItem destination);

        void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> previouslySearchedCities);

        /**
         * The fragment reads this int as PackagesErrorMessage flags and maps each picker's share
         * of them to a string resource.
         */
        void showErrors(int errors);

        void showAdvancedOptions(boolean visible);

        void showDifferentDestination(boolean enabled, @Nullable AutocompleteItem current);

        void showPartialDates(boolean enabled, @Nullable Date departureDate, @Nullable Date returnDate);

        /**
         * The fragment turns isSelectingStartDate into request code 4 for the start date or 5 for
         * the end date.
         */
        void startPartialCalendarActivity(boolean isSelectingStartDate, Date selectedDate, Date minDate, Date maxDate);
    }

    interface Presenter extends SearchBoxContract.StatefulPresenter<State> {
        void changeOrigin(@NonNull AutocompleteItem origin);

        void changeDestination(@NonNull AutocompleteItem destination);

        void changeDepartureDate(@NonNull Date date);

        void changeReturnDate(@NonNull Date date);

        void changeDistribution(@NonNull Distribution distribution);

        void changeDifferentDestination(@NonNull AutocompleteItem different);

        void changePartialStartDate(@NonNull Date startDate);

        void changePartialEndDate(@NonNull Date endDate);

        void openDistributionDialog();

        /**
         * In the fragment, isPartial is false when the call comes from the main date picker and
         * true when it comes from the partial-stay picker.
         */
        void openCalendar(boolean selectDeparture, boolean isPartial);

        /**
         * Fed from the distribution picker's dates-enabled callback, onChanged.
         */
        void setDateSearch(boolean dateSearch);

        void setAdvancedOptionsEnabled(boolean enabled);

        void setDifferentDestinationEnabled(boolean enabled);

        void setPartialStayEnabled(boolean enabled);
    }

    interface State extends BaseContract.BaseState {
        @Nullable
        List<AutocompleteItem> getPreviouslySearchedCities();

        int getCurrentErrorMessages();

        @NonNull
        PackageSearch getCurrentSearch();

    }
}
