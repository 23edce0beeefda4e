/*
 * Presenter and view contracts for search boxes, built on BaseContract; ExtendedView adds the
 * calendar and distribution pickers that ExtendedSearchBoxPresenter opens through its view.
 */
package com.ixnerex.sbox.ui;

import com.ixnerex.sbox.domain.distribution.Distribution;

import java.util.Date;

public interface SearchBoxContract {

    interface Presenter extends BaseContract.BasePresenter {

        void goToSearch();
    }

    interface StatefulPresenter<S extends BaseContract.BaseState> extends Presenter, BaseContract.BaseStatefulPresenter<S> {

    }

    interface View<T extends Presenter> extends BaseContract.BaseView<T> {

        boolean isEditing();

        void startActivity(String fareIntent);
    }

    interface ExtendedView<T extends Presenter> extends View<T> {

        /**
         * isStart tells the view which end of the range the chosen date belongs to.
         */
        void startCalendarActivity(boolean isStart, Date selectedDate, Date minDate, Date maxDate);

        void startDistributionActivity(Distribution distribution);
    }
}
