/*
 * Holds a hotel deal whose dates arrive as text and are kept as Dates. Each check-in and check-out
 * setter parses its String with DateUtils.API_DATE_FORMAT, in the deal and in the nested
 * HotelAvailableDate alike. The nested class hands its pair to DailyDealsAvailableDate users as
 * start and finish dates.
 */
package com.ixnerex.domain.hotel.deals;

import com.ixnerex.ui.deals.DailyDealsAvailableDate;
import com.ixnerex.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The best hotel price of a destination: its price and currency, its check-in/check-out dates and
 * the other dates the same deal is available on.
 */
public class HotelDailyDeals implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currency;

	private Double price;

	private Date checkIn;

	private Date checkOut;

	/**
	 * Starts as an empty list, so a deal that never receives other dates can still be iterated.
	 * The setter stores whatever it is given, null included.
	 */
	private List<HotelAvailableDate> otherAvailableDates = new ArrayList<HotelAvailableDate>();

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Date getCheckIn() {
		return checkIn;
	}

	/**
	 * The setter takes API text while the getter returns a Date, so the property's read and write
	 * types differ.
	 */
	public void setCheckIn(String checkIn) {
		this.checkIn = com.ixnerex.commons.utils.DateUtils.parse(checkIn, DateUtils.API_DATE_FORMAT);
	}

	public Date getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = com.ixnerex.commons.utils.DateUtils.parse(checkOut, DateUtils.API_DATE_FORMAT);
	}

	public List<HotelAvailableDate> getOtherAvailableDates() {
		return otherAvailableDates;
	}

	public void setOtherAvailableDates(List<HotelAvailableDate> otherAvailableDates) {
		this.otherAvailableDates = otherAvailableDates;
	}

	/**
	 * One check-in/check-out pair. Check-in is the start date and check-out the finish date.
	 */
	public static class HotelAvailableDate implements DailyDealsAvailableDate {

		private static final long serialVersionUID = 1L;

		private Date checkIn;

		private Date checkOut;

		/**
		 * Jackson uses this no-argument constructor. The two-argument one takes Dates that are
		 * already parsed and skips the String setters.
		 */
		public HotelAvailableDate() {
		}

		public HotelAvailableDate(Date checkIn, Date checkOut) {
			this.checkIn = checkIn;
			this.checkOut = checkOut;
		}

		public Date getCheckIn() {
			return checkIn;
		}

		/**
		 * Parses with the same format as the outer deal's setters, so both levels read dates
		 * alike.
		 */
		public void setCheckIn(String checkIn) {
			this.checkIn = com.ixnerex.commons.utils.DateUtils.parse(checkIn, DateUtils.API_DATE_FORMAT);
		}

		public Date getCheckOut() {
			return checkOut;
		}

		public void setCheckOut(String checkOut) {
			this.checkOut = com.ixnerex.commons.utils.DateUtils.parse(checkOut, DateUtils.API_DATE_FORMAT);
		}

		@Override
		public Date getStartDate() {
			return checkIn;
		}

		@Override
		public Date getFinishDate() {
			return checkOut;
		}
	}
}
