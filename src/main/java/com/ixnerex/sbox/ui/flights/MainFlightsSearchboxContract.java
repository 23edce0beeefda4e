/*
 * Declares the two sides of the flights searchbox: the view draws the search form and title for a
 * trip type and reports whether the user is editing, and the presenter is told which trip type was
 * shown.
 */
package com.ixnerex.sbox.ui.flights;

import android.support.annotation.NonNull;

import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.ui.BaseContract;

/**
 * MVP contract between the main flights searchbox view and its presenter.
 */
public interface MainFlightsSearchboxContract {

    interface View extends BaseContract.BaseView<Presenter> {

        void showSearchView(@NonNull TripType tripType);

        /**
         * The presenter checks this before overwriting the form with a loaded last search.
         */
        boolean isEditing();

        void showTitleFor(@NonNull TripType tripType, boolean isFlightAndHotel);

    }

    interface Presenter extends BaseContract.BasePresenter {

        void onSearchViewShowed(@NonNull TripType tripType);

    }
}
