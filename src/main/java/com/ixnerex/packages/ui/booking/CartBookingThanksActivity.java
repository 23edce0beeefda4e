/*
 * Launches and hosts the thank-you screen shown after a package booking. `start` packs the search,
 * summary, cart detail, main passenger, payment, price calculator, request id and insurance opt-in
 * into an `Intent` as extras. The base class hosts `CartBookingThanksFragment`, which reads these
 * values back under the same keys. The screen reports itself as not interruptible for maintenance
 * or force update.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.optin.InsuranceOptIn;

import java.util.List;

public class CartBookingThanksActivity extends AbstractBackToHomeActivity {

    /**
     * Each extra key here must match the string the fragment passes to `getArgument`. Renaming a
     * key on only one side leaves that field null in the fragment. The request id uses the
     * fragment's shared `PACKAGES_ID_CRO` constant.
     */
    public static void start(Context context, PackageSearch2 packageSearch, PackageSummary packageSummary, NormalizedPayment selectedPayment, PackagesBookingPriceCalculator priceCalculator, ITraveller principalPassenger, CartCheckoutDetail packagesDetail, InsuranceOptIn insuranceOptIn, String idCro) {
        Intent intent = new Intent(context, CartBookingThanksActivity.class);

        intent.putExtra("packageSearchExtra", packageSearch);
        intent.putExtra("cartSummaryExtra", packageSummary);
        intent.putExtra("cartDetailExtra", packagesDetail);
        intent.putExtra("principalPassengerExtra", principalPassenger);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("packgesPriceCalculatorExtra", priceCalculator);
        intent.putExtra(CartBookingThanksFragment.PACKAGES_ID_CRO, idCro);
        intent.putExtra("insuranceOptinExtra", insuranceOptIn);

        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartBookingThanksFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null, declaring no related product types.
        return null;
    }
    
    @Override
    public boolean isInterruptibleForMaintenance() {
        // Both interruption checks return false for this screen.
        return false;
    }
    
    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }
    
}
