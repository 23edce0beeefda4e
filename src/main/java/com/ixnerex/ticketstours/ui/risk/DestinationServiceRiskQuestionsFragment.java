/*
 * Supplies the tickets-and-tours parts of the shared simple risk-questions fragment: the use case
 * that sends the answers, the product type and the buy-press tracking event. onCreate fills the
 * fields that the use-case and tracking hooks return or read, so it has to run before them.
 */
package com.ixnerex.ticketstours.ui.risk;

import android.os.Bundle;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.usecase.DestinationServiceSendRiskQuestionsUseCase;

public class DestinationServiceRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

    private DestinationServiceSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
    private PriceInfo                           priceInfo;
    private DestinationServiceSearch                  destinationServiceSearch;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the use case and the arguments
        // read below survive rotation instead of being rebuilt.
        setRetainInstance(true);
        // These keys match the extras written by
        // DestinationServiceRiskQuestionsActivity.startActivityForResult.
        priceInfo = (PriceInfo) getArgument("destinationServicePriceInfoExtra");
        destinationServiceSearch = (DestinationServiceSearch) getArgument("destinationSearch");
        sendRiskQuestionsUseCase = new DestinationServiceSendRiskQuestionsUseCase();
    }

    @Override
    protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
        return sendRiskQuestionsUseCase;
    }

    @Override
    protected void trackPressBuy() {
        // This reports the search read in onCreate, not the payment or the price info.
        TicketsToursAppModule.get().getAnalyticsSender().trackPressBuy(this.destinationServiceSearch);
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.DESTINATION_SERVICE;
    }
}
