package com.ixnerex.domain.flight.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.flights.domain.booking.PriceInfo;

import org.junit.Test;

/**
 * The legacy flight checkout prices: each part is rounded up, the retention counts as the tax fee, and the charges
 * absorb the gap between the rounded parts and the rounded provider total.
 */
public class FlightBookingPriceCalculatorTest {

	@Test
	public void roundedPartsAddUpToTheTotalWithTheRetentionAsTaxFee() {
		CurrencyInfo currency = new CurrencyInfo();
		currency.setCode("ARS");
		currency.setRatio(1f);
		// adults 99.5, 2 children 50.2, taxes 20.5, retention 10.1: the provider total is 180.3.
		PriceInfo priceInfo = new PriceInfo(currency, 180.3, 180.3, 49.75, 99.5, 2, 50.2, 2, 0, 0, 0, 20.5, 0, null);
		priceInfo.setRetention(10.1);

		FlightBookingPriceCalculator calculator = new FlightBookingPriceCalculator(priceInfo, null, currency);

		assertEquals(100, calculator.getAdultTotalPrice());
		assertEquals(51, calculator.getChildrenTotalPrice());
		assertEquals(21, calculator.getTaxes(), 0);
		assertEquals(11, calculator.getTaxFee(), 0);
		assertTrue(calculator.hasTaxFee());
		assertEquals(181, calculator.getTotalPrice(), 0);
		// 100 + 51 + 21 + 11 = 183 against a total of 181: the charges take the -2 and are not shown.
		assertEquals(-2, calculator.getCharges(), 0);
		assertFalse(calculator.hasCharges());
	}
}
