/*
 * Hotel-specific extension of the gross income fragment helper. It adds setters for the booking
 * id, the options without gross income, the hotel availability and the international flag, plus a
 * getter for the resulting payment options.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.domain.booking.GrossIncomeFragmentHelper;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;

import java.util.List;

public interface HotelGrossIncomeFragmentHelper extends GrossIncomeFragmentHelper
{
	public void setBookingId(String bookingId);

	public void setWithoutGrossIncome(List<NormalizedPaymentOption> withoutGrossIncome);

	public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability);

	public void setIsInternationalHotel(boolean isInternationalHotel);

	/**
	 * HotelDefaultGrossIncomeFragmentHelper returns the list last passed to setWithoutGrossIncome.
	 */
	List<NormalizedPaymentOption> getPaymentOptions();
}
