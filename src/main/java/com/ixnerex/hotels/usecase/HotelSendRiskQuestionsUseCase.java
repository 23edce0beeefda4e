/*
 * Answers a booking's risk questions by calling the booking endpoint again with only the answers.
 * innerExecute wraps the answers built from the parent's risk questions in a form. It books using
 * the session ticket and room pack item id and keeps the response for getRiskResponse. A response
 * that is not OK is tracked as a checkout error with its booking status.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelFormDefinition;

public class HotelSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<HotelBookingResponse> {

    private static final long serialVersionUID = 1208236975704205383L;

    private String roomPackItemId;
    private HotelBookingResponse booking;

    @Override
    protected void innerExecute() {
        // The definition carries only the answers form; no passengers, contact or payment are sent
        // in this call.
        HotelBookingDefinition bookHotelDef = new HotelBookingDefinition();
        HotelFormDefinition hotelFormDef = new HotelFormDefinition();
        hotelFormDef.setRiskQuestionAnswers(DefaultAnswerDefinition.buildAnswers(getRiskQuestions()));
        bookHotelDef.setForm(hotelFormDef);

        booking = HotelsAppModule.get().getMobileHotelsFulfillmentApiService()
                .bookHotel(getSessionTicket(), roomPackItemId, bookHotelDef);

        if (!booking.isResponseOK()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender()
                    .trackCheckoutError(getAppModule(), booking.getTrackingBookingStatus());
        }
    }

    @Override
    public HotelBookingResponse getRiskResponse() {
        return booking;
    }

    /**
     * Must be set before execution, since it names the room pack in the booking call.
     */
    public void setRoomPackItemId(String roomPackItemId) {
        this.roomPackItemId = roomPackItemId;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }
}
