/*
 * Extends the base hotel with its city, notices and check-in and check-out times. Check times
 * arrive as an hour and minute in a nested HotelTime and are kept only as formatted text inside
 * CheckoutConditions. HotelMapi reads that text through null-safe getters. toString lists the
 * local fields followed by the inherited getters.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HotelMapi extends BaseHotelMapi {

	private static final long serialVersionUID = 4692073768430289990L;

	@JsonProperty("checkout_conditions")
	private CheckoutConditions checkoutConditions;
	private CityMapi city;
	private String notices;

	public HotelMapi() {
		super();
	}
	
	/**
	 * Copies the base hotel through the superclass constructor and attaches the city, which the
	 * base type does not hold.
	 */
	public HotelMapi(BaseHotelMapi hotel, CityMapi city) {
		super(hotel);

		this.city = city;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public CheckoutConditions getCheckoutConditions() {
		return checkoutConditions;
	}

	public void setCheckoutConditions(CheckoutConditions checkoutConditions) {
		this.checkoutConditions = checkoutConditions;
	}
	
	/**
	 * With no checkout conditions, both time getters return null instead of throwing.
	 */
	public String getCheckInTime() {
		return checkoutConditions == null ? null : checkoutConditions.getCheckInTime();
	}
	
	public String getCheckOutTime() {
		return checkoutConditions == null ? null : checkoutConditions.getCheckOutTime();
	}

	public String getNotices() {
		return notices;
	}

	public void setNotices(String notices) {
		this.notices = notices;
	}
	
	/**
	 * Both null and the empty string count as no notices.
	 */
	public boolean hasNotices() {
		return StringUtils.isNotEmpty(this.notices); 
	}

	@Override
	public String toString() {
		return "HotelMapi [city=" + city + ", checkoutConditions=" + checkoutConditions + ", getStars()=" + getStars() + ", getName()=" + getName() + ", getAddress()="+ getAddress()
				+ ", getRating()=" + getRating() + ", getPictures()=" + getPictures() + ", hasRating()=" + hasRating() + ", getMainPicture()=" + getMainPicture()
				+ ", getGeoLocation()=" + getGeoLocation() + ", getReviewsCount()=" + getReviewsCount() + ", getDescription()=" + getDescription() + ", getAmenities()="
				+ getAmenities() + ", shouldShowRating()=" + shouldShowRating() + ", getId()=" + getId() + "]";
	}


	/**
	 * Stores times as strings, though its setters take a HotelTime, so reading and writing use
	 * different types.
	 */
	public static class CheckoutConditions implements Serializable {
		
		private static final long serialVersionUID = 6887005265291091088L;

		@JsonProperty("check_in_time")
		private String checkInTime;
		
		@JsonProperty("check_out_time")
		private String checkOutTime;

		public String getCheckInTime() {
			return checkInTime;
		}

		public void setCheckInTime(HotelTime checkIn) {
			// Only the text from CoreDateUtils.formatTime is kept, not the hour and minute. A null
			// HotelTime throws NullPointerException.
			this.checkInTime = CoreDateUtils.formatTime(checkIn.getHour(), checkIn.getMinute());
		}

		public String getCheckOutTime() {
			return checkOutTime;
		}

		public void setCheckOutTime(HotelTime checkOut) {
			this.checkOutTime = CoreDateUtils.formatTime(checkOut.getHour(), checkOut.getMinute());
		}
		
		/**
		 * A plain pair of hour and minute, used here only as setter input for the check times;
		 * neither field is range-checked.
		 */
		public static class HotelTime implements Serializable {

			private static final long serialVersionUID = 3702553646665719832L;

			private int hour;
			private int minute;

			public int getHour() {
				return hour;
			}

			public void setHour(int hour) {
				this.hour = hour;
			}

			public int getMinute() {
				return minute;
			}

			public void setMinute(int minute) {
				this.minute = minute;
			}
		}
	}
}
