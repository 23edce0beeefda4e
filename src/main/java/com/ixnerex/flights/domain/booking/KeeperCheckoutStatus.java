/*
 * Checkout result states; findByName uppercases its input to match a constant name, so lowercase
 * values such as questions still map, and it returns UNKNOWN_ERROR for null or unlisted names.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperCheckoutStatus {

	FIX_CREDIT_CARD,
	NEW_CREDIT_CARD,
	QUESTIONS,
	SUCCESS,
	NEW_ITINERARY,
	CANCELED,
	UNKNOWN_ERROR,
	BOOKING_CONFIRMATION,
	VALIDATION_ERROR,
	INVALID_FISCAL_DOCUMENT_NUMBER,
	INVALID_LOCAL_DOCUMENT_NUMBER,
	OFFLINE_CONTACT;
	
	public static KeeperCheckoutStatus findByName (String name){
		if(name != null){
			for(KeeperCheckoutStatus element: values()){
				if(element.name().equals(name.toUpperCase()))
					return element;
			}
		}
		return UNKNOWN_ERROR;
		
	}
	
}
