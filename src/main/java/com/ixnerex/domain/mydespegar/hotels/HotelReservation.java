/*
 * A hotel booking kept as one reservation among other products: hotel details, check-in and
 * check-out dates parsed from strings, rooms, refund data, an optional transaction reason and a
 * location. Sorting uses check-in as the initial date, newest first. Cancellation rules read the
 * refundable flag and the reason together. Room descriptions are grouped and counted into one
 * localized text block for display.
 */
package com.ixnerex.domain.mydespegar.hotels;

import com.ixnerex.account.domain.reservations.fulldetail.hotels.RoomReservationDetail;

import android.content.Context;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.Penalty;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelReservation extends AbstractReservation {
	
	private static final long serialVersionUID = 1455081433115487078L;
	
	private String hotelName;
	private String hotelId;
	private Date checkinDate;
	private Date checkOutDate;
	private String address;
	private Float totalPrice;
	private Float starRating;
	private String picture;
	private Boolean refundable;
	private String cityId;
	private Integer timeLimitBeforePenaltyInHours;
	private List<RoomReservationDetail> rooms;
	/**
	 * Null when no reason string was given or the string matched no TransactionReason.
	 */
	private TransactionReason reason;
	private Penalty penalty;
	private GeoLocation geoLocation;

	public String getPicture() {
		return picture;
	} 

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public int compareTo(AbstractReservation another) {
		// Negated so later check-ins sort first, matching the flight ordering through
		// getInitialDate.
		return -checkinDate.compareTo(another.getInitialDate());
	}

	@Override
	public Date getInitialDate() {
		return checkinDate;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public Date getCheckinDate() {
		return checkinDate;
	}

	public void setCheckinDate(String checkinDate) {
		// Parses with the hotel-location format, not the flight one.
		this.checkinDate = DateUtils.parseHotelLocation(checkinDate);
	}

	public Date getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = DateUtils.parseHotelLocation(checkOutDate);
	}

	/**
	 * Overload taking a ready Date, bypassing parsing.
	 */
	public void setCheckOutDate(Date checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Float getStarRating() {
		return starRating;
	}

	public void setStarRating(Float starRating) {
		this.starRating = starRating;
	}

	/**
	 * Returns the boxed value, so it is null until set.
	 */
	public Boolean isRefundable() {
		return refundable;
	}
	
	public void setRefundable(Boolean refundable) {
		this.refundable = refundable;
	}

	public Integer getTimeLimitBeforePenaltyInHours() {
		return timeLimitBeforePenaltyInHours;
	}

	public void setTimeLimitBeforePenaltyInHours(Integer timeLimitBeforePenaltyInHours) {
		this.timeLimitBeforePenaltyInHours = timeLimitBeforePenaltyInHours;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public List<RoomReservationDetail> getRooms() {
		return rooms;
	}

	public void setRooms(List<RoomReservationDetail> rooms) {
		this.rooms = rooms;
	}

	public TransactionReason getReason() {
		return reason;
	}

	public void setReason(String reason) {
		// Unknown text resolves to null, which isCancelable reads as no reason.
		this.reason = TransactionReason.findByName(reason);
	}

	public Penalty getPenalty() {
		return penalty;
	}

	public void setPenalty(Penalty penalty) {
		this.penalty = penalty;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.HOTEL;
	}
	
	/**
	 * Counts rooms by description, then writes one formatted line per distinct name. For Double,
	 * Double and Single it produces Double with count 2 and Single with count 1; each entry goes
	 * to R.string.roomCount with a separator, count and name, and only the first entry gets an
	 * empty separator instead of "\n". HashMap iteration leaves the line order unspecified, and an
	 * empty rooms list gives "".
	 */
	public String getRoomNames(Context context) {
		Map<String, Integer> roomQuantities = new HashMap<String, Integer>();
		for (RoomReservationDetail room : rooms) {
			String roomName = room.getDescription();
			Integer currentRoomCount = roomQuantities.containsKey(roomName) ? roomQuantities.get(roomName) + 1 : 1;
			roomQuantities.put(roomName, currentRoomCount);
		}
		StringBuilder roomsText = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, Integer> roomQuantity : roomQuantities.entrySet()) {
			String start = first ? "" : "\n";
			roomsText.append(context.getString(R.string.roomCount, start, roomQuantity.getValue(), roomQuantity.getKey()));
			first = false;
		}
		return roomsText.toString();
	}

	@Override
	public boolean isComplete() {
		// All four values must be present; a missing currency or rating alone makes the hotel
		// reservation incomplete.
		return (starRating != null && checkOutDate != null && getCurrencyCode() != null && getTransactionTimeline() != null); 
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	public boolean isCancelable(){
		// Unboxes isRefundable(), so refundable must be set; true only when refundable and no
		// reason is recorded.
		return this.isRefundable()&&(reason==null);
	}

	public boolean isCancellationAllowed(){
		// Looser than isCancelable: a null reason, LAST_MINUTE or AFTER_CHECKIN all allow
		// cancellation.
		return (!TransactionReason.CANCELLED.equals(reason) && !TransactionReason.NOT_REFUNDABLE.equals(reason));
	}
	
	public static enum TransactionReason {
		
		NOT_REFUNDABLE, LAST_MINUTE, AFTER_CHECKIN, CANCELLED;

		/**
		 * Case-insensitive match on the constant name; returns null when nothing matches.
		 */
		public static TransactionReason findByName(String name) {
			TransactionReason reason = null;
			for (TransactionReason each : TransactionReason.values()) {
				if (each.name().equalsIgnoreCase(name)) {
					reason = each;
					break;
				}
			}
			return reason;
		}
	};

}
