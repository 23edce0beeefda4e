/*
 * Shows the insurance purchase confirmation. start packs the search, the main passenger, the
 * checkout item, the price info, the request id and the chosen payment into the intent, then
 * launches an activity that hosts InsuranceBookingThanksFragment. The activity answers false to
 * both the maintenance and the forced-update interruption checks.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.PriceInfo;

import java.util.List;

public class InsuranceBookingThanksActivity extends AbstractBackToHomeActivity {

    public static void start(Context context, InsuranceSearch insuranceSearch, ITraveller principalPassenger, InsuranceCheckoutItem checkoutItem,
            PriceInfo priceInfo, String idCro, NormalizedPayment selectedPayment) {
        Intent intent = new Intent(context, InsuranceBookingThanksActivity.class);
        // These keys match the names InsuranceBookingThanksFragment reads with getArgument, so
        // renaming a key on one side needs the same change on the other.
        intent.putExtra("idCro", idCro);
        intent.putExtra("insuranceSearch", insuranceSearch);
        intent.putExtra("principalPassengerExtra", principalPassenger);
        intent.putExtra("insuranceData", checkoutItem);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("insurancePriceInfoExtra", priceInfo);
        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than a list, unlike the booking and error activities, which return
        // the insurance product types.
        return null;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return InsuranceBookingThanksFragment.class;
    }
}
