/*
 * Defines the three roles of the room distribution picker screen: a view that lists one entry per
 * room and shows error messages, a presenter that receives room edits and the final apply, and a
 * state that carries the distribution, product type and error codes so the presenter can be saved
 * and restored.
 */
package com.ixnerex.sbox.ui.distribution;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.BaseContract;

import java.util.List;

public interface RoomDistributionPickerContract {

    interface View extends BaseContract.BaseView<Presenter> {

        void populateDistributions(List<DistributionViewData> distributionViewDatas);

        void scrollToBottom();

        /**
         * errors is a bit mask of error codes, and finalValidation is true only when the errors
         * come from pressing apply.
         */
        void showErrors(int errors,boolean finalValidation);
    }

    interface Presenter extends BaseContract.BaseStatefulPresenter<State> {

        void addRoom();

        void deleteRoom(int distributionIndex);

        void changeAdultCount(int distributionIndex, int count);

        void changeMinorCount(int distributionIndex, int count);

        void changeMinorAge(int distributionIndex, int minorIndex, int age);

        void apply(Activity activity);

        void changeMinorSeat(int distributionIndex,int minorIndex, boolean withSeat);
    }

    interface State extends BaseContract.BaseState {

        @NonNull
        Distribution getDistribution();

        @NonNull
        ProductType getProductType();

        /**
         * One error code per room, kept in the same order as the rooms of getDistribution.
         */
        List<Integer> getRoomErrors();

        int getErrors();
    }

}
