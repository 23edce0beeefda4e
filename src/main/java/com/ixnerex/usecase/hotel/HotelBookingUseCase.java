/*
 * Books a hotel room from the collected checkout data and keeps the booking reply. When checkout
 * validations are enabled, innerExecute first checks passenger names, card owner, contact email
 * and, outside testing mode, the check-in date and refundability, and throws an error code at the
 * first failure. It then builds a HotelBookingDefinition and posts it with the ticket and room
 * pack item id. A duplicated-reservation error becomes a flagged response, and checkout errors are
 * reported to analytics.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.HotelDefinition;
import com.ixnerex.domain.booking.InputDefinition;
import com.ixnerex.domain.booking.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.hotels.domain.booking.AdditionalDataDefinition;
import com.ixnerex.domain.hotel.booking.HotelBookingDefinition;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.HotelFormDefinition;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.packages.PackagesContactDefinition;
import com.ixnerex.ui.packages.PackagesPassengerDefinition;
import com.ixnerex.ui.packages.PackagesPaymentDefinition;
import com.ixnerex.usecase.booking.AbstractBookingUseCase;

import java.util.List;

public class HotelBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = -1163053298468134325L;

	private HotelDefinition data;

	private HotelBookingResponse response;
	
	private HotelSearch hotelSearch;
	
	private HotelAvailabilityDetailMapi hotelAvailability;
	
    /**
     * Passed to the booking request as given; it is false unless set.
     */
    private boolean validateDuplicatedCheckouts;	

	@Override
	protected void innerExecute() {

        // Stays null unless validations are enabled, in which case it is read from the application
        // context.
        String forcedBookingResponse = null;
		if (AndroidApplication.get().getDespegarApplicationContext().isCheckoutValidationsEnabled()) {
			// Every passenger must have first name test and last name booking, ignoring case, and
			// a mismatch in either name fails.
			for (PassengerDefinition each : data.getInputDefinition().getPassengerDefinitions()) {
				Boolean invalidFullname = !"test".equalsIgnoreCase(each.getFirstName()) || !"booking".equalsIgnoreCase(each.getLastName());
				if (invalidFullname) {
					throw AndroidErrorCode.TEST_INVALID_PASSENGER_NAME.newErrorCodeException();
		        }
			}
			// The owner name is checked only when a card definition exists and its owner name is
			// not null.
			CardDefinition cardDefinition = data.getInputDefinition().getPaymentDefinition().getCardDefinition();
			String ownerName = cardDefinition != null ? cardDefinition.getOwnerName() : null;
			if (ownerName != null) {
				if( !ownerName.equalsIgnoreCase("test booking")) {
					throw AndroidErrorCode.TEST_INVALID_CARD_OWNER_NAME.newErrorCodeException();
				}
			}
			String email = data.getInputDefinition().getContactDefinition().getEmail();
            List<String> allowedEmails = Lists.newArrayList("hotel-test@mail.example", "risk-test-rv@mail.example", "risk-test-rj@mail.example", "qa-fb@mail.example", "qa-go@mail.example");

            // The contact email must equal one of the listed entries. contains compares strings
            // exactly, so case matters.
            if (!allowedEmails.contains(email)) {
				throw AndroidErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
			}
			if (!AndroidApplication.get().getDespegarApplicationContext().isTestingMode()) {
				// Example: a check-in six weeks from now is before now plus two months, so it
				// fails.
				if(hotelSearch.getCheckin().before(DateUtils.addMonths(DateUtils.now(), 2))) {
					throw AndroidErrorCode.TEST_INVALID_HOTEL_DATE.newErrorCodeException();
				}
				// Requires the room selected in the detail given to setHotelAvailability to be
				// fully refundable.
				if(!hotelAvailability.getSelectedRoomAvailability().isFullyRefundable()) {
					throw AndroidErrorCode.TEST_HOTEL_NOT_REFUNDABLE.newErrorCodeException();
				}
			}
            forcedBookingResponse = AndroidApplication.get().getDespegarApplicationContext().getForcedBookingResponse();
		}

		try {
	    	HotelBookingDefinition hotelBookingDefinition = new HotelBookingDefinition();
	    	hotelBookingDefinition.setPaymentMethod(data.getPaymentMethodId());
	    	hotelBookingDefinition.setMobileIdentifier(data.getMobileIdentifier());
	    	hotelBookingDefinition.setBedOptionChoice(data.getBedOptionChoice());
            hotelBookingDefinition.setValidateDuplicatedCheckouts(validateDuplicatedCheckouts);
	    	hotelBookingDefinition.setForm(buildHotelFormDefinition(data, forcedBookingResponse));
			// The stored response is replaced only when bookHotel returns normally.
			response = AndroidApplication.getMobileHotelsApiService().bookHotel(data.getTicket(), data.getRoomPackItemId(), hotelBookingDefinition);
		} catch (ErrorCodeException errorCodeException) {
			// A duplicated reservation becomes a new response with its duplicate flag set, so the
			// caller gets that flag instead of an exception. All other error codes are rethrown.
			if (DefaultExceptionHandler.matchAnyErrorCode(errorCodeException, AndroidErrorCode.DUPLICATED_RESERVATION)) {
				response = new HotelBookingResponse();
				response.setDuplicateReservation(true);
			} else {
				throw errorCodeException;
			}
		}

		// Analytics
		if (response.isDuplicateReservation()) {
			DespegarAnalyticsSender.get().trackCheckoutError(ProductType.HOTEL, "DUPLICATED_RESERVATION");
		} else if (!response.isResponseOK() && !response.hasRiskQuestions()) {
			// Non-OK replies that carry risk questions are not tracked as errors; all other non-OK
			// replies are tracked with their checkout status name.
			DespegarAnalyticsSender.get().trackCheckoutError(ProductType.HOTEL, response.getCheckOutStatus().name());
		}
	}

	/**
	 * Converts each input part with the package builders. The forced response is sent as the
	 * additional-data comment only when it is not null.
	 */
	private HotelFormDefinition buildHotelFormDefinition(HotelDefinition hotelDefinition, String forcedBookingResponse) {
	    HotelFormDefinition hotelFormDefinition = new HotelFormDefinition();
        InputDefinition inputDefinition = hotelDefinition.getInputDefinition();
        
		hotelFormDefinition.setPassengers(PackagesPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
		hotelFormDefinition.setContact(PackagesContactDefinition.buildContact(inputDefinition.getContactDefinition()));
		hotelFormDefinition.setPayment(PackagesPaymentDefinition.buildPayment(inputDefinition.getPaymentDefinition()));
		hotelFormDefinition.setVouchers(VoucherDefinition.toStringList(inputDefinition.getVoucherDefinitions()));

        if (forcedBookingResponse != null) {
            AdditionalDataDefinition additionalDataDefinition = new AdditionalDataDefinition();
            additionalDataDefinition.setComment(forcedBookingResponse);
            hotelFormDefinition.setAdditionalData(additionalDataDefinition);
        }
        return hotelFormDefinition;
    }

    public void setData(HotelDefinition data) {
		this.data = data;
	}

	public HotelBookingResponse getResponse() {
		return response;
	}

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi) {
        this.hotelAvailability = hotelAvailabilityDetailMapi;
    }

    public void setValidateDuplicatedCheckouts(boolean validateDuplicatedCheckouts) {
        this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;
    }

	/**
	 * Supplies the hotels module to the booking base class.
	 */
	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}
}
