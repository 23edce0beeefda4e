/*
 * Models a hotel as the base hotel data plus its city and its check-in and check-out conditions.
 * The conditions keep both times as already formatted text: each setter receives an hour/minute
 * pair and stores the result of DateUtils.formatTime. The outer check-in and check-out getters
 * delegate to the conditions and return null when none are set. Callers can therefore read the
 * times without checking for the nested object first.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Representa un hotel
 * 
 */
public class HotelMapi extends BaseHotelMapi {
		
	private static final long serialVersionUID = 269084875089389398L;

	/**
	 * Bound from the checkout_conditions key; holds the two times as strings built by the setters
	 * below, not as the raw hour/minute pairs.
	 */
	public static class CheckoutConditions implements Serializable {
		
		private static final long serialVersionUID = 6887005265291091088L;
		@JsonProperty(value = "check_in_time")
		private String checkInTime;
		@JsonProperty(value = "check_out_time")
		private String checkOutTime;
		
		/**
		 * @return hora de checkin
		 */
		public String getCheckInTime() {
			return checkInTime;
		}
		
		/**
		 * @param checkIn hora de checkin	
		 */
		public void setCheckInTime(HotelTime checkIn) {
			// The pair is formatted once here, so getCheckInTime returns text and the hour and
			// minute cannot be read back. A null argument is not handled.
			this.checkInTime = DateUtils.formatTime(checkIn.getHour(), checkIn.getMinute());
		}
		
		/**
		 * @return hora de checkout
		 */
		public String getCheckOutTime() {
			return checkOutTime;
		}
		
		/**
		 * @param checkOut hora de checkout	
		 */
		public void setCheckOutTime(HotelTime checkOut) {
			this.checkOutTime = DateUtils.formatTime(checkOut.getHour(), checkOut.getMinute());
		}

		/**
		 * Plain holder for the hour and minute that the setters above turn into text; it is not
		 * kept after formatting.
		 */
		protected static class HotelTime implements Serializable{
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
	
	private CityMapi city;
	@JsonProperty(value = "checkout_conditions")
	private CheckoutConditions checkoutConditions;
	
	public HotelMapi() {
	}
	
	/**
	 * Copies the base hotel through the parent constructor and attaches the city; the checkout
	 * conditions stay null until they are set.
	 */
	public HotelMapi(BaseHotelMapi baseHotel, CityMapi city) {
		super(baseHotel);
		this.city = city;
	}
	
	/**
	 * @return ciudad del hotel
	 */
	public CityMapi getCity() {
		return city;
	}

	/**
	 * @param city m&eacute;todo para el binding
	 */
	public void setCity(CityMapi city) {
		this.city = city;
	}

	/**
	 * @return condiciones del checkout
	 */
	public CheckoutConditions getCheckoutConditions() {
		return checkoutConditions;
	}

	/**
	 * @param checkoutConditions m&eacute;todo para el binding
	 */
	public void setCheckoutConditions(CheckoutConditions checkoutConditions) {
		this.checkoutConditions = checkoutConditions;
	}

    /**
     * Delegates to the conditions so callers need no null check; both this getter and
     * getCheckOutTime return null when no conditions were bound.
     */
    public String getCheckInTime() {
        return checkoutConditions == null ? null : checkoutConditions.getCheckInTime();
    }
    
    public String getCheckOutTime() {
        return checkoutConditions == null ? null : checkoutConditions.getCheckOutTime();
    }
    
    /**
     * Builds its text from the base-class getters as well as this class's fields, so it shows the
     * full hotel state.
     */
    @Override
    public String toString() {
        return "HotelMapi [city=" + city + ", checkoutConditions=" + checkoutConditions + ", getStars()=" + getStars() + ", getName()="
                + getName() + ", getAddress()=" + getAddress() + ", getRating()=" + getRating() + ", getPictures()=" + getPictures()
                + ", hasRating()=" + hasRating() + ", getMainPicture()=" + getMainPicture() + ", getGeoLocation()=" + getGeoLocation()
                + ", getReviewsCount()=" + getReviewsCount() + ", getDescription()=" + getDescription() + ", getAmenities()="
                + getAmenities() + ", shouldShowRating()=" + shouldShowRating() + ", getId()=" + getId() + "]";
    }
}
