/*
 * Supplies the hotel-specific parts of the generic simple risk-questions fragment: the send use
 * case, buy-tap tracking and the product type. onCreate reads the launch arguments and takes the
 * hotel from the availability detail. It then builds one use case carrying the room pack item id,
 * which the base class obtains through getSendRiskQuestionsUseCase. That getter returns null until
 * onCreate has run.
 */
package com.ixnerex.hotels.ui.risk;

import android.os.Bundle;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.usecase.HotelSendRiskQuestionsUseCase;

public class HotelRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

    public static final String ROOM_PACK_ITEM_ID_EXTRA = "roomPackItemIdExtra";

    private HotelSearch hotelSearch;
    private HotelMapi hotel;
    private HotelAvailabilityDetailMapi hotelAvailability;
    private PriceInfo priceInfo;
    private HotelSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate is not repeated on configuration changes, and
        // the fields and configured use case survive rotation.
        setRetainInstance(true);

        this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
        this.hotelAvailability = (HotelAvailabilityDetailMapi) getArgument("hotelAvailabilityDetailExtra");
        this.priceInfo = (PriceInfo) getArgument("hotelPriceInfo");
        String roomPackItemId = (String) getArgument(ROOM_PACK_ITEM_ID_EXTRA);

        // This dereference requires the availability argument to be non-null.
        this.hotel = hotelAvailability.getHotel();
        sendRiskQuestionsUseCase = new HotelSendRiskQuestionsUseCase();
        sendRiskQuestionsUseCase.setRoomPackItemId(roomPackItemId);
    }

    @Override
    protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
        return sendRiskQuestionsUseCase;
    }

    @Override
    protected void trackPressBuy() {
        // The search read in onCreate is the context sent with the buy event.
        HotelsAppModule.get().getAnalyticsSender().trackPressBuy(hotelSearch);
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.HOTEL;
    }

}
