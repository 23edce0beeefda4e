/*
 * Launches the tickets-and-tours risk-questions screen and tells the shared abstract
 * risk-questions activity which fragment to host and which product types it relates to. Callers
 * use the static starter, which packs the booking context into intent extras under fixed keys.
 */
package com.ixnerex.ticketstours.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class DestinationServiceRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	/**
	 * Starting from a fragment delivers the result to that fragment's onActivityResult with
	 * request code 1702. DestinationServiceRiskQuestionsFragment reads two of these keys,
	 * destinationServicePriceInfoExtra and destinationSearch, so renaming either key here breaks
	 * that lookup.
	 */
	public static void startActivityForResult(final Fragment fragment, final DestinationService destinationService, final DestinationServiceSearch destinationServiceSearch,
			final List<RiskQuestion> riskQuestions, String sessionTicket, final NormalizedPayment normalizedPayment, PriceInfo priceInfo) {
		Intent intent = new Intent(fragment.getActivity(), DestinationServiceRiskQuestionsActivity.class);
		intent.putExtra("destinationService", destinationService);
		intent.putExtra("destinationSearch", destinationServiceSearch);
		// The cast only selects the Serializable putExtra overload. The list passed in must itself
		// be serializable.
		intent.putExtra("riskQuestionsExtra", (Serializable) riskQuestions);
		intent.putExtra("sessionTicket", sessionTicket);
		intent.putExtra("selectedPayment", normalizedPayment);
		intent.putExtra("destinationServicePriceInfoExtra", priceInfo);
		fragment.startActivityForResult(intent, 1702);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return DestinationServiceRiskQuestionsFragment.class;
	}

}
