/*
 * Fetches payment options with gross income for a hotel booking and exposes them. Callers set the
 * booking id, availability token, international flag and room choices before execution. doExecute
 * sends these to the fulfillment service along with the fiscal id and state oid taken from the
 * parent. It stores both the whole response and its normalized options. The getters read those
 * stored values, so they only make sense after a run.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.checkout.usecase.AbstractGrossIncomeUseCase;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.booking.GrossIncomeResponse;

import java.util.List;

public class GrossIncomeUseCase extends AbstractGrossIncomeUseCase {
    
    private String bookingId;
    
    private String availabilityToken;

    private boolean isInternationalHotel;
    
    private List<String> roomChoices;
    
    private List<NormalizedPaymentOption> normalizedPaymentOptions;
    
    private GrossIncomeResponse grossIncomeResponse;
    
    @Override
    protected void doExecute() {
        grossIncomeResponse = HotelsAppModule.get().getMobileHotelsFulfillmentApiService().getMethodOfPaymentsWithGrossIncome(bookingId, availabilityToken, getFiscalId(), getStateOid(), isInternationalHotel, roomChoices);
        // Kept separately so that getAllNormalizedPaymentOptions and isApplyGrossIncome need no
        // further calls on the response.
        normalizedPaymentOptions = grossIncomeResponse.getAllNormalizedPaymentOptions();
    }
    
    public void setBookingId(final String someBookingId) {
        bookingId = someBookingId;
    }
    
    public void setAvailabilityToken(final String availabilityToken) {
        this.availabilityToken = availabilityToken;
    }
    
    public void setIsInternationalHotel(boolean isInternationalHotel) {
        this.isInternationalHotel = isInternationalHotel;
    }
    
    public void setRoomChoices(List<String> roomChoices) {
        this.roomChoices = roomChoices;
    }
    
    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        return normalizedPaymentOptions;
    }

    public String getStateName() {
        return grossIncomeResponse.getStateName();
    }

    /**
     * True when the service returned at least one normalized payment option; an empty list means
     * gross income does not apply.
     */
    public boolean isApplyGrossIncome() {
        return !normalizedPaymentOptions.isEmpty();
    }

}
