/*
 * MVP contract between DistributionFragment, as View, and DistributionPickerPresenter. The view
 * forwards user edits to the Presenter. The presenter pushes counts, add-button limits and error
 * flags back to the view. State carries the distribution and product type, so the editor can be
 * rebuilt after recreation.
 */
package com.ixnerex.sbox.ui.distribution;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.ui.BaseContract;

import java.util.List;

interface DistributionPickerContract {

    interface Presenter extends BaseContract.BaseStatefulPresenter<State> {

        void changeAdultCount(int adultCount);

        void changeMinorCount(int minorCount);

        void changeMinorAge(int idx, int age);

        void changeMinorSeat(int idx, boolean hasSeat);

        void apply(Activity activity);
    }

    interface View extends BaseContract.BaseView<Presenter> {

        void populateAdult(@NonNull int adultCount);

        void populateMinor(@NonNull List<Minor> minors);

        void setAddAdults(boolean enabled);

        void setAddMinors(boolean enabled);

        /**
         * errors is the presenter's bitmask, where zero means no errors; scroll asks the view to
         * bring the messages into sight.
         */
        void showErrors(int errors, boolean scroll);

        void showInvalidAges();

    }

    interface State extends BaseContract.BaseState {

        @NonNull
        public Distribution getDistribution();

        @NonNull
        public ProductType getProductType();

    }

}
