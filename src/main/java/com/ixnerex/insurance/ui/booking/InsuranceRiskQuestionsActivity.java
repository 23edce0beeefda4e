/*
 * Risk-questions screen for insurance checkout. A static helper packs the checkout data into
 * intent extras and starts this activity for a result from the calling fragment. The base activity
 * hosts the fragment class returned by getFragmentClass, which looks the data up by the same key
 * strings. Related product types come from the insurance module's destination-service list.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class InsuranceRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    public static void startActivityForResult(Fragment fragment, InsuranceCheckoutItem insuranceCheckoutItem, InsuranceSearch insuranceSearch,
            List<RiskQuestion> riskQuestions, String sessionTicket, NormalizedPayment selectedPayment, PriceInfo priceInfo) {

        // Extra keys are plain strings that must match those read by
        // InsuranceRiskQuestionsFragment, such as "insurancePriceInfoExtra" and "insuranceSearch".
        Intent intent = new Intent(fragment.getActivity(), InsuranceRiskQuestionsActivity.class);
        intent.putExtra("insuranceSearch", insuranceCheckoutItem);
        intent.putExtra("insuranceSearch", insuranceSearch);
        // Intent has no putExtra overload for List, so the list goes in as Serializable; this only
        // works when the list implementation is serializable, such as ArrayList.
        intent.putExtra("riskQuestionsExtra", (Serializable)riskQuestions);
        intent.putExtra("sessionTicket", sessionTicket);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("insurancePriceInfoExtra", priceInfo);
        // The result comes back to the calling fragment's onActivityResult with request code 1702.
        fragment.startActivityForResult(intent, 1702);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return InsuranceRiskQuestionsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return InsuranceAppModule.PRODUCTS_DESTINATION_SERVICE;
    }

}
