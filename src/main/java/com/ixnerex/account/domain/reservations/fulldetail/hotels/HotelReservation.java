/*
 * Models a full-detail hotel reservation for both the account reservation views (IReservation) and
 * hotel booking details (IHotelBookingDetails). Some setters take strings and convert them on the
 * way in: dates through AccountDateUtils and the reason through the nested TransactionReason
 * lookup. Getters derive booking details from the stored fields: a whole-number star rating, the
 * first room's meal plan and a grouped room-name text. isComplete, isCancelable and
 * isCancellationAllowed summarise the state.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.IHotelBookingDetails;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotelReservation implements IReservation, IHotelBookingDetails {

	private static final long serialVersionUID = 1455081433115487078L;

	private String picture;
	private String hotelId;
	private String hotelName;
	private String productId;
	private String address;
	private String cityId;
	private Date checkInDate;
	private Date checkOutDate;
	private Float totalPrice;
	private Float starRating;
	private String currencyCode;
	private Boolean refundable;
	private Integer timeLimitBeforePenaltyInHours;
	private TransactionReason reason;
	private Penalty penalty;
	private List<RoomReservationDetail> rooms;
	private ITransactionTimeLine transactionTimeline;
	private GeoLocation geoLocation;
	private String transactionCode;

	@Override
	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	@Override
	public String getPicture() {
		return picture;
	}

	@Override
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * The initial date is the check-in date, which is only set through setCheckInDate's string
	 * parsing.
	 */
	@Override
	public Date getInitialDate() {
		return checkInDate;
	}

	@Override
	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	@Override
	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	@Override
	public Date getCheckInDate() {
		return checkInDate;
	}

	/**
	 * Check-in has only this String overload, while check-out also accepts a Date directly.
	 */
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = AccountDateUtils.parseHotelReservationLocation(checkInDate);
	}

	@Override
	public Date getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = AccountDateUtils.parseHotelReservationLocation(checkOutDate);
	}
	
	public void setCheckOutDate(Date checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	@Override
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

	/**
	 * intValue truncates toward zero, so a rating of 3.5 becomes 3; starRating must be set before
	 * this is called.
	 */
	@Override
	public Integer getHotelStarRating(){
		return getStarRating().intValue();
	}

	public void setStarRating(Float starRating) {
		this.starRating = starRating;
	}

	/**
	 * Uses the regimen of the first room only, so rooms must be non-null and non-empty.
	 */
	@Override
	public String getMealPlanDescription() {
		return getRooms().get(0).getRegimen();
	}

	@Override
	public Boolean isRefundable() {
		return refundable;
	}

	public void setRefundable(Boolean refundable) {
		this.refundable = refundable;
	}

	@Override
	public Integer getTimeLimitBeforePenaltyInHours() {
		return timeLimitBeforePenaltyInHours;
	}

	public void setTimeLimitBeforePenaltyInHours(Integer timeLimitBeforePenaltyInHours) {
		this.timeLimitBeforePenaltyInHours = timeLimitBeforePenaltyInHours;
	}

    /**
     * Without a timeline the reservation counts as refreshable; otherwise the timeline decides.
     */
    @Override
    public Boolean isRefreshable() {
        return getTransactionTimeline() != null ? getTransactionTimeline().isRefreshable() : true;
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

	/**
	 * A null or unknown name leaves reason null, because findByName returns null when nothing
	 * matches.
	 */
	public void setReason(String reason) {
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
     * Returns a one-element set holding cityId.
     */
    @Override
    public Set<String> getDestinationCityIatas() {
        return Sets.newHashSet(getCityId());
    }

    @Override
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public ITransactionTimeLine getTransactionTimeline() {
        return transactionTimeline;
    }

    public void setTransactionTimeline(ITransactionTimeLine transactionTimeline) {
        this.transactionTimeline = transactionTimeline;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public enum TransactionReason {
        NOT_REFUNDABLE, LAST_MINUTE, AFTER_CHECKIN, CANCELLED;

        /**
         * Matching ignores case, so "cancelled" finds CANCELLED, and the loop stops at the first
         * match.
         */
        public static TransactionReason findByName(String name) {
            TransactionReason transactionReason = null;
            for (TransactionReason each : TransactionReason.values()) {
                if (each.name().equalsIgnoreCase(name)) {
                    transactionReason = each;
                    break;
                }
            }
            return transactionReason;
        }
    }

    /**
     * Counts rooms per description, then appends one accRoomCount string per distinct description,
     * passing a newline prefix for every entry after the first. For example, two "Double" rooms
     * and one "Single" give two lines with counts 2 and 1. The HashMap does not keep room order,
     * so the lines may come out in any order.
     */
    @Override
    public String getRoomNames(Context context) {
        Map<String, Integer> roomsCount = new HashMap<>();
        for(RoomReservationDetail roomReservationDetail : rooms){
            String roomReservationDetailDescription = roomReservationDetail.getDescription();
            roomsCount.put(roomReservationDetailDescription, roomsCount.containsKey(roomReservationDetailDescription) ? roomsCount.get(roomReservationDetailDescription)+1 : 1);
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirstRoom = true;
        for (Map.Entry<String, Integer> room : roomsCount.entrySet()) {
            stringBuilder.append(context.getString(R.string.accRoomCount, isFirstRoom? "" : "\n", room.getValue(), room.getKey()));
            isFirstRoom = false;
        }

        return stringBuilder.toString();
    }

	/**
	 * Complete means star rating, check-out date, currency code and timeline are all present; no
	 * other fields are checked.
	 */
	@Override
	public boolean isComplete() {
		return getStarRating() != null && getCheckOutDate() != null && getCurrencyCode() != null
				&& getTransactionTimeline() != null;
	}

	@Override
	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * Unboxes refundable, so it must be set first; the reservation is cancelable only when it is
	 * refundable and has no recorded reason.
	 */
	public boolean isCancelable() {
		return isRefundable() && (getReason() == null);
	}

	/**
	 * Unlike isCancelable, this rejects only the CANCELLED and NOT_REFUNDABLE reasons; a null
	 * reason, LAST_MINUTE and AFTER_CHECKIN all pass.
	 */
	public boolean isCancellationAllowed() {
		return !TransactionReason.CANCELLED.equals(reason) && !TransactionReason.NOT_REFUNDABLE.equals(reason);
	}
}
