/*
 * Flight version of the price alert grid: it opens the flight alert creation screen for new and
 * existing alerts, supplies the flight row type, and refreshes the list after a successful result.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.pricealerts.BasePriceAlertsGridFragment;

import java.util.List;

public class FlightPriceAlertsGridFragment extends BasePriceAlertsGridFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Create and update share request code 100, so either one returning RESULT_OK triggers the
        // refresh, while a cancelled screen does not.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            notifyOnUpdatePriceAlert();
        }
    }

    @Override
    protected void startCreatePriceAlertActivity() {
        CreateFlightPriceAlertActivity.startForResult(this, 100);
    }

    @Override
    protected void startUpdatePriceAlertActivity(PriceAlert priceAlert) {
        CreateFlightPriceAlertActivity.startForResult(this, 100, priceAlert);
    }

    protected RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies) {
        FlightPriceAlertItemRecyclerViewType recyclerViewType = new FlightPriceAlertItemRecyclerViewType(this, currencies);
        // The fragment itself receives the row callbacks.
        recyclerViewType.setPriceAlertItemRecyclerViewTypeListener(FlightPriceAlertsGridFragment.this);
        return recyclerViewType;
    }

}
