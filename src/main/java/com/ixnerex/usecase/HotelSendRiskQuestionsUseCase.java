/*
 * Books a hotel room with the answered risk questions. The answers are wrapped in a booking form
 * and sent to the hotels API with the session ticket and room pack item id. The response is kept
 * as the risk response, and a response that is not OK is reported to analytics as a hotel checkout
 * error.
 */
package com.ixnerex.usecase;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.booking.HotelBookingDefinition;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.HotelFormDefinition;
import com.ixnerex.usecase.booking.packages.PackageAnswerDefinition;

public class HotelSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<HotelBookingResponse> {

	private static final long serialVersionUID = 1208236975704205383L;
	
	private HotelBookingResponse booking;
    /**
     * Set through setRoomPackItemId before execution and passed unchanged to bookHotel.
     */
    private String roomPackItemId;
	
	@Override
	protected void doExecute() {
		HotelBookingDefinition bookingDefinition = new HotelBookingDefinition();
		HotelFormDefinition form = new HotelFormDefinition();
		form.setRiskQuestionAnswers(PackageAnswerDefinition.buildAnswers(getRiskQuestions()));
		bookingDefinition.setForm(form);
		
		this.booking = AndroidApplication.getMobileHotelsApiService().bookHotel(getSessionTicket(), roomPackItemId, bookingDefinition);
		
		// The name of the checkout status becomes the error label sent to analytics.
		if (!booking.isResponseOK()) {
            DespegarAnalyticsSender.get().trackCheckoutError(ProductType.HOTEL, booking.getCheckOutStatus().name());
        }
	}
	
	@Override
	public HotelBookingResponse getRiskResponse() {
		return this.booking;
	}

    public void setRoomPackItemId(String roomPackItemId) {
        this.roomPackItemId = roomPackItemId;
    }
}
