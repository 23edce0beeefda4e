/*
 * Lists the hotel-specific error codes, each pairing a string resource for the description with an
 * optional numeric status code. The factory methods wrap the constant in an ErrorCodeException.
 * The validate helpers check field values and throw that exception from whichever constant they
 * are called on, so callers choose the error by choosing the constant. getTitleResId always
 * returns null, so only the description resource varies between constants.
 */
package com.ixnerex.hotels.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;

import java.util.List;

public enum HotelsErrorCode implements ErrorCode {
	
	/**
	 * Constants built with the one-argument constructor leave code null, so getStatusCode returns
	 * null for them.
	 */
	HOTEL_NOT_AVAILABLE(R.string.htlHotelNotAvailable),
	ROOM_NOT_AVAILABLE(R.string.htlRoomNotAvailable),
	INVALID_HOTELS_SEARCH(R.string.htlInvalidHotelSearch),
	CHECKIN_DATE_INVALID(R.string.htlInvalidHotelSearch, 2380),
	CHECKIN_DATE_EXCEED_MAXIMUN_RANGE(R.string.htlInvalidHotelSearch, 2381),
	DESTINATION_NOTFOUND(R.string.htlInvalidHotelSearch, 2382),
	DESTINATION_INVALID(R.string.htlInvalidHotelSearch, 2383),
	CARD_EXPIRATION_LATER_THAN_ARRIVAL(R.string.htlCardExpirationLaterThanArrival),
	INVALID_CARD_NUMBER(R.string.htlCardDefinitionNumberInvalid, 2335),
	/**
	 * The only constant with no description resource; getDescriptionResId returns null for it.
	 */
	DUPLICATED_RESERVATION(null, 2366),
	HOTEL_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 2310),
	MISSING_FIELD(R.string.errorMessage, 2334),
	INVALID_ROOMPACK_CHOICES(R.string.errorMessage, 2350),
	BOOKING_ITEM_NOT_FOUND(R.string.errorMessage, 2360),
	INVALID_DOCUMENT_NUMBER(R.string.htlInvalidDocumentNumber, 2364),
	HOTEL_CATALOG_NOTFOUND(R.string.htlInvalidHotelSearch, 2384),
	HOTEL_ROOMS_NOT_FOUND(R.string.htlRoomsAvailabilityErrorMessage, 2385),
	REQUIRED_ANY_FIELD_TWO_OPTIONS(R.string.htlRequiredAnyFieldTwoOptions),
	ADD_REVIEW_SELECT_TRIPTYPE(R.string.htlInvalidTripType),
	ADD_REVIEW_RECOMMEND_HOTEL(R.string.htlInvalidHotelRecommend),
	ADD_REVIEW_DUPLICATED(R.string.htlDuplicatedReview, 2367),
	
	HOTEL_INVALID_CUPON_ERROR(R.string.errorMessage, 2320),
	HOTEL_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 2326),
	HOTEL_INVALID_CUPON_BOOKING_DATE(R.string.chkInvalidCouponBookingDateMessage, 2343),
	HOTEL_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 2327);
	

	private Integer resourceId;
	private Integer code;
	
	private HotelsErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}
	
	private HotelsErrorCode(Integer resourceId, Integer code) {
		this.resourceId = resourceId;
		this.code = code;
	}
	
	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}
	
	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}
	
	@Override
	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}
	
	@Override
	public String getStatusCode() {
		// Gives the status code as text, for example 2380 becomes "2380", or null when the
		// constant was built without one.
		return code != null? code.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}
	
	/**
	 * A null, empty or blank string counts as missing and throws; Java chooses this overload over
	 * the Object one whenever the argument's static type is String.
	 */
	public void validateRequired(String fieldValue, Object... errorCodeParameters) {
        if (StringUtils.isBlank(fieldValue)) {
            throw this.newErrorCodeException(errorCodeParameters);
        }
    }
	
	/**
	 * Only null counts as missing here, so an empty String that is passed typed as Object gets
	 * through.
	 */
	public void validateRequired(Object fieldValue, Object... errorCodeParameters) {
        if (fieldValue == null) {
            throw this.newErrorCodeException(errorCodeParameters);
        }
    }
	
	/**
	 * Returns at the first non-blank entry. If every entry is blank, or the list is empty, it
	 * throws with the given parameters.
	 */
	public void validateRequiredAny(List<String> array, Object... errorCodeParameters) {
		for (String current : array) {
			if (!StringUtils.isBlank(current)) {
				return;
			}
		}
		throw this.newErrorCodeException(errorCodeParameters);
    }

}
