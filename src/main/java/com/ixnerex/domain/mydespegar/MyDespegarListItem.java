/*
 * Lists the entries of an account menu, each tied to a label string resource, and opens the
 * matching list screen through startNextIntent. MY_RESERVATIONS, MY_PASSENGERS and MY_CARDS
 * override that method to start their activity with the current configuration, while
 * PERSONAL_INFORMATION keeps the base version.
 */
package com.ixnerex.domain.mydespegar;

import android.content.Context;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.mydespegar.creditcards.MyDespegarCreditCardListActivity;
import com.ixnerex.ui.mydespegar.reservations.ReservationListActivity;
import com.ixnerex.ui.mydespegar.travellers.TravellerListActivity;
import com.gm.despegar.R;

public enum MyDespegarListItem {
    MY_RESERVATIONS(R.string.myReservations) {
        @Override
        public void startNextIntent(Context context, CurrentConfiguration currentConfiguration) {
            ReservationListActivity.start(context, currentConfiguration);
        }
    }, PERSONAL_INFORMATION(R.string.personalInformation), MY_PASSENGERS(R.string.myPassengers) {
        @Override
        public void startNextIntent(Context context, CurrentConfiguration currentConfiguration) {
            TravellerListActivity.start(context, currentConfiguration);
        }
    }, MY_CARDS(R.string.myCards) {
        @Override
        public void startNextIntent(Context context, CurrentConfiguration currentConfiguration) {
            MyDespegarCreditCardListActivity.start(context, currentConfiguration);
        }
    };

    private int labelResId;

    MyDespegarListItem(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * The default does nothing, so an entry that does not override it, such as
     * PERSONAL_INFORMATION, leads to no navigation when picked.
     */
    public void startNextIntent(Context context, CurrentConfiguration currentConfiguration) {

    }

}
