/*
 * Launches the hotel risk-questions screen for a result and hosts HotelRiskQuestionsFragment
 * inside the shared risk-questions activity base. The static starter packs the search, questions,
 * session ticket, availability detail, room key, price, payment and discount into intent extras.
 * The fragment reads several of these back by the same key strings, so the keys on both sides must
 * stay in step.
 */
package com.ixnerex.hotels.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class HotelRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    public static void startActivityForResult(final Fragment fragment, final HotelSearch searchHotelRQ,
            final List<RiskQuestion> riskQuestions,
            final String sessionTicket, final String roomKey, final HotelAvailabilityDetailMapi availabilityDetailMapi,
            final PriceInfo priceInfo, NormalizedPayment selectedPayment, final IDiscount hotelAppliedDiscount) {

        Intent intent = new Intent(fragment.getActivity(), HotelRiskQuestionsActivity.class);
        intent.putExtra("hotelSearchExtra", searchHotelRQ);
        // The list is cast to Serializable so it can travel as a serializable extra; a caller
        // passing a List implementation that is not serializable gets a ClassCastException here.
        intent.putExtra("riskQuestionsExtra", (Serializable) riskQuestions);
        intent.putExtra("sessionTicket", sessionTicket);
        intent.putExtra("hotelAvailabilityDetailExtra", availabilityDetailMapi);
        // The room key is stored under the fragment's own constant, so the fragment picks it up as
        // the room pack item id.
        intent.putExtra(HotelRiskQuestionsFragment.ROOM_PACK_ITEM_ID_EXTRA, roomKey);
        intent.putExtra("hotelPriceInfo", priceInfo);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("discount_extra", hotelAppliedDiscount);

        // The calling fragment receives the outcome in its onActivityResult, matched by request
        // code 1702.
        fragment.startActivityForResult(intent, 1702);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelRiskQuestionsFragment.class;
    }
}
