/*
 * Fragment behind the insurance risk-questions screen. In onCreate it reads the price info and the
 * search from its arguments and creates the send use case, which the base class obtains through
 * getSendRiskQuestionsUseCase to submit the answers. It reports the destination-service product
 * type.
 */
package com.ixnerex.insurance.ui.booking;

import android.os.Bundle;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.PriceInfo;
import com.ixnerex.insurance.usecase.booking.InsuranceBookingSendRiskQuestionUseCase;

public class InsuranceRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

    private InsuranceBookingSendRiskQuestionUseCase sendRiskQuestionsUseCase;
    private PriceInfo priceInfo;
    private InsuranceSearch insuranceSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment keeps this object, with its use case and fields, across activity
        // re-creation such as rotation, so onCreate does not run again then.
        this.setRetainInstance(true);

        this.priceInfo = (PriceInfo)this.getArgument("insurancePriceInfoExtra");
        this.insuranceSearch = (InsuranceSearch)this.getArgument("insuranceSearch");
        // Created once per fragment instance; getSendRiskQuestionsUseCase returns this same object
        // on every call.
        this.sendRiskQuestionsUseCase = new InsuranceBookingSendRiskQuestionUseCase();
    }

    @Override
    protected void trackPressBuy() {
    }

    @Override
    protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
        return this.sendRiskQuestionsUseCase;
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.DESTINATION_SERVICE;
    }

}
