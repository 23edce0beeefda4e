/*
 * Hotel implementation of the gross income fragment helper. It keeps only the payment options
 * given through setWithoutGrossIncome and returns them from getPaymentOptions. The booking id,
 * availability and international-hotel setters discard their arguments.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.domain.booking.DefaultGrossIncomeFragmentHelper;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;

import java.util.List;

public class HotelDefaultGrossIncomeFragmentHelper extends DefaultGrossIncomeFragmentHelper implements HotelGrossIncomeFragmentHelper
{

	private List<NormalizedPaymentOption> withoutGrossIncome;

	@Override
	public void setBookingId(final String bookingId)
	{

	}

	@Override
	public void setWithoutGrossIncome(final List<NormalizedPaymentOption> withoutGrossIncome)
	{
		this.withoutGrossIncome = withoutGrossIncome;
	}

	@Override
	public void setHotelAvailability(final HotelAvailabilityDetailMapi hotelAvailability)
	{

	}

	@Override
	public void setIsInternationalHotel(final boolean isInternationalHotel)
	{

	}

	/**
	 * Returns null until setWithoutGrossIncome has been called.
	 */
	@Override
	public List<NormalizedPaymentOption> getPaymentOptions()
	{
		return this.withoutGrossIncome;
	}

}
