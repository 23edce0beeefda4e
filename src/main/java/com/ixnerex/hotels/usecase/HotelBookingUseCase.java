/*
 * Builds a hotel booking request and submits it to the fulfillment service. innerExecute assembles
 * a HotelBookingDefinition from the HotelDefinition set by the caller, covering passengers,
 * contact, payment, vouchers and an optional debug comment. It then books using the ticket and
 * room pack item id. A card payment is first tokenized through the card vault service, which
 * requires a tokenization key. A duplicated-reservation error becomes a response flagged as a
 * duplicate, while other error-code exceptions propagate.
 */
package com.ixnerex.hotels.usecase;

import android.support.annotation.WorkerThread;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.debug.HotelsDebugContext;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.AdditionalDataDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.HotelFormDefinition;
import com.ixnerex.hotels.exception.HotelsErrorCode;

public class HotelBookingUseCase extends AbstractBookingUseCase {

    private static final long serialVersionUID = -1163053298468134325L;
    private HotelDefinition data;
    private HotelSearch hotelSearch;
    private HotelAvailabilityDetailMapi hotelAvailability;
    private HotelBookingResponse response;
    private boolean validateDuplicatedCheckouts;
    private HotelBookingDefinition hotelBookingDefinition;
    private TokenizationKey tokenizationKey;

    @Override
    protected void innerExecute() {
        // Taken from the debug context for the current search, availability and data; when it is
        // null, no additional data is attached to the form.
        final String comment = HotelsDebugContext.getForcedBookingResponse(hotelSearch, hotelAvailability, data);
        try {
            // A new definition is built on each run, replacing any set through
            // setHotelBookingDefinition. The getter still exposes it if the booking call throws.
            hotelBookingDefinition = new HotelBookingDefinition();
            hotelBookingDefinition.setPaymentMethod(data.getPaymentMethodId());
            hotelBookingDefinition.setApplyGrossIncome(data.isApplyGrossIncome());
            hotelBookingDefinition.setMobileIdentifier(data.getMobileIdentifier());
            hotelBookingDefinition.setBedLayoutByRooms(data.getBedOptionChoices());
            hotelBookingDefinition.setValidateDuplicatedCheckouts(validateDuplicatedCheckouts);
            hotelBookingDefinition.setForm(buildHotelFormDefinition(data, comment));
            // Copies token, hotel id, room choices and metrix id onto the definition, so it must
            // run after the definition is created.
            setAdditionalDataForRecoveryPad();
            response = HotelsAppModule.get().getMobileHotelsFulfillmentApiService().bookHotel(data.getTicket(),
                    data.getRoomPackItemId(), hotelBookingDefinition);

        } catch (ErrorCodeException e) {
            // Only DUPLICATED_RESERVATION is turned into a response. Its error code is tracked
            // here, and the duplicate flag makes the check below skip a second tracking.
            if (DefaultExceptionHandler.matchAnyErrorCode(e, HotelsErrorCode.DUPLICATED_RESERVATION)) {
                response = new HotelBookingResponse();
                response.setDuplicateReservation(true);

                final String codeError = e.getErrorCode().toString();
                CheckoutAppModule.get().getCheckoutAnalyticsSender()
                        .trackCheckoutError(getAppModule(), codeError);

            } else {
                throw e;
            }
        }

        // Tracks the booking status of responses that are not OK, except the duplicate response
        // already tracked in the catch.
        if (!response.isResponseOK() && !response.isDuplicateReservation()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender()
                    .trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }

    private void setAdditionalDataForRecoveryPad() {
        hotelBookingDefinition.setToken(data.getToken());
        hotelBookingDefinition.setHotelId(data.getHotelId());
        hotelBookingDefinition.setRoomChoices(data.getRoomChoices());
        hotelBookingDefinition.setMetrixId(data.getMetrixId());
    }

    @WorkerThread
    private HotelFormDefinition buildHotelFormDefinition(HotelDefinition hotelDefinition, String comment) {
        InputDefinition input = hotelDefinition.getInputDefinition();
        HotelFormDefinition formDef = new HotelFormDefinition();
        formDef.setPassengers(DefaultPassengerDefinition.buildPassengers(input.getPassengerDefinitions()));
        formDef.setContact(DefaultContactDefinition.buildContact(input.getContactDefinition()));
        formDef.setPayment(buildPaymentDefinition(input));
        formDef.setVouchers(VoucherDefinition.toStringList(input.getVoucherDefinitions()));

        if (comment != null) {
            AdditionalDataDefinition additionalData = new AdditionalDataDefinition();
            additionalData.setComment(comment);
            formDef.setAdditionalData(additionalData);
        }

        return formDef;
    }

    @WorkerThread
    private DefaultPaymentDefinition buildPaymentDefinition(InputDefinition input) {
        // Stays null when the input has no card definition, so non-card payments send no payment
        // definition.
        DefaultPaymentDefinition paymentDef = null;
        if (input.getPaymentDefinition().getCardDefinition() != null) {
            // Card payments fail with DVAULT_NO_TOKEN_KEY before any network call when no key was
            // set.
            if (tokenizationKey == null) {
                throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
            }

            // Built with the current configuration and converted to card data for tokenization.
            // Its card is then replaced by one built from the card definition and the returned
            // token.
            paymentDef = DefaultPaymentDefinition.buildPayment(input.getPaymentDefinition(), getCurrentConfiguration());
            final DVaultCardData dvaultCardData = DVaultCardData.toDVaultCardData(paymentDef);
            final String tokenizedCard = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey,
                    dvaultCardData);

            paymentDef.setCard(DVaultCardData.buildTokenizedCard(input.getPaymentDefinition().getCardDefinition(),
                    tokenizedCard));
        }

        return paymentDef;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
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

    public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability) {
        this.hotelAvailability = hotelAvailability;
    }

    public void setValidateDuplicatedCheckouts(boolean validateDuplicatedCheckouts) {
        this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;

    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

    public HotelBookingDefinition getHotelBookingFormDefinition() {
        return hotelBookingDefinition;
    }

    public void setHotelBookingDefinition(HotelBookingDefinition hotelBookingDefinition) {
        this.hotelBookingDefinition = hotelBookingDefinition;
    }
}
