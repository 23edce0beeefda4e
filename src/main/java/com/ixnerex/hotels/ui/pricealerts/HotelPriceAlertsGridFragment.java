/*
 * Hotel version of the price alerts grid. Both creating and editing an alert open
 * CreateHotelPriceAlertActivity with request code 200. When a result comes back with that code and
 * RESULT_OK, notifyOnUpdatePriceAlert is called. The row type it builds uses this fragment as its
 * listener.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.pricealerts.BasePriceAlertsGridFragment;

import java.util.List;

public class HotelPriceAlertsGridFragment extends BasePriceAlertsGridFragment{
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles every result first. Only the request code 200 and RESULT_OK pair
        // triggers the update notification.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            notifyOnUpdatePriceAlert();
        }
    }

	@Override
	protected void startCreatePriceAlertActivity() {
		CreateHotelPriceAlertActivity.startForResult(this, 200);
	}

	@Override
	protected void startUpdatePriceAlertActivity(PriceAlert priceAlert) {
		// Uses the same request code as create, so a successful create and a successful edit are
		// both handled by the check above.
		CreateHotelPriceAlertActivity.startForResult(this, 200, priceAlert);
	}
	
	@Override
    protected RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> supportedCurrencies) {
        HotelPriceAlertItemRecyclerViewType priceAlertItemRecyclerViewType = new HotelPriceAlertItemRecyclerViewType(this, supportedCurrencies);
        // Registers this fragment so that row actions on an alert come back to it.
        priceAlertItemRecyclerViewType.setPriceAlertItemRecyclerViewTypeListener(this);
        return priceAlertItemRecyclerViewType;
    }

}
