/*
 * Launches the hotel risk-questions screen for a result and names HotelRiskQuestionsFragment as
 * the fragment to host. Each extra is stored under the key that the hotel fragment or its base
 * class reads back. This includes the room pack item id, which the fragment passes to its send use
 * case.
 */
package com.ixnerex.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;

import java.io.Serializable;
import java.util.List;

public class HotelRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	@SuppressWarnings("unchecked")
	public static void startActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			List<RiskQuestion> riskQuestions, String sessionTicket, String roomPackItemId, HotelAvailabilityDetailMapi hotelAvailability,
			PriceInfo priceInfo, NormalizedPayment hotelPayment, Promotion discount) {

		Intent intent = new Intent(fragment.getActivity(), HotelRiskQuestionsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		// Cast to Serializable so that the Serializable putExtra overload is chosen.
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.RISK_QUESTIONS_EXTRA, (Serializable) riskQuestions);
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.SESSION_TICKET_EXTRA, sessionTicket);
		intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailability);
		// Uses the fragment's own constant, so this key stays in step with the reading side,
		// unlike the literal keys around it.
		intent.putExtra(HotelRiskQuestionsFragment.ROOM_PACK_ITEM_ID_EXTRA, roomPackItemId);
		intent.putExtra("hotelPriceInfo", priceInfo);
		intent.putExtra("selectedPayment", hotelPayment);
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.DISCOUNT_EXTRA, discount);
		fragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelRiskQuestionsFragment.class;
	}
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
}
