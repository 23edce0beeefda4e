/*
 * Grid of package price alerts. Creating and editing both open the packages alert activity under
 * one request code. A successful result from that activity tells the base grid to refresh. Rows
 * are drawn by the packages row type, and this fragment listens to them.
 */
package com.ixnerex.packages.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.pricealerts.BasePriceAlertsGridFragment;

import java.util.List;

public class PackagesPriceAlertsGridFragment extends BasePriceAlertsGridFragment {

    /**
     * Shared by the create and update launches, so onActivityResult cannot tell them apart and
     * refreshes after either.
     */
    private static final int REQUEST_CODE_CREATE_CODE = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling runs for every result first. A cancelled or failed screen leaves the
        // list unchanged.
        if (requestCode == REQUEST_CODE_CREATE_CODE && resultCode == Activity.RESULT_OK) {
            notifyOnUpdatePriceAlert();
        }
    }

    @Override
    protected void startCreatePriceAlertActivity() {
        PackagesCreatePriceAlertActivity.startForResult(this, REQUEST_CODE_CREATE_CODE);
    }

    @Override
    protected void startUpdatePriceAlertActivity(PriceAlert priceAlert) {
        PackagesCreatePriceAlertActivity.startForResult(this, REQUEST_CODE_CREATE_CODE, priceAlert);
    }

    @Override
    protected RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies) {
        PackagesPriceAlertItemRecyclerViewType recyclerViewType = new PackagesPriceAlertItemRecyclerViewType(this, currencies);
        // The fragment itself receives the row callbacks.
        recyclerViewType.setPriceAlertItemRecyclerViewTypeListener(this);
        return recyclerViewType;
    }
}
