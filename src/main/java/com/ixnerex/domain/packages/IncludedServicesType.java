/*
 * Maps each kind of service a package can include to two drawable resource ids, a small gray icon
 * and a large white one. findByName turns a service name from data into a constant, matching
 * case-insensitively and falling back to GENERIC. Callers therefore always get a constant with
 * icons to show.
 */
package com.ixnerex.domain.packages;

import com.gm.despegar.R;

public enum IncludedServicesType {

	HOTEL(R.drawable.package_hotel_small_gray, R.drawable.package_hotel_large_white), 
	FLIGHT(R.drawable.package_flight_small_gray, R.drawable.package_flight_large_white), 
	CAR_RENT(R.drawable.package_carrent_small_gray, R.drawable.package_carrent_large_white), 
	ATTRACTIONS(R.drawable.package_atractions_small_gray, R.drawable.package_atractions_large_white), 
	SIGHTSEEING(R.drawable.package_sightseeing_small_gray,R.drawable.package_sightseeing_large_white), 
	TRAVEL_ASSISTANCE(R.drawable.package_assistance_small_gray, R.drawable.package_assistance_large_white), 
	TRANSFER(R.drawable.package_transfer_small_gray, R.drawable.package_transfer_large_white),
	/**
	 * Uses the same icons as TRANSFER; only the constant name differs.
	 */
	TRANSFER_BETWEEN_CITIES(R.drawable.package_transfer_small_gray, R.drawable.package_transfer_large_white), 
	CANCEL_INSURANCE(R.drawable.package_assurance_small_gray, R.drawable.package_assurance_large_white),
	SKI_GEAR(R.drawable.package_skigear_small_gray, R.drawable.package_skigear_large_white), 
	SKI_PASSES(R.drawable.package_ski_small_gray, R.drawable.package_ski_large_white), 
	MEAL_AND_TASTING(R.drawable.package_meal_small_gray, R.drawable.package_meal_large_white),
	DISNEY_TICKET(R.drawable.package_disney_small_gray, R.drawable.package_disney_large_white),
	UNIVERSAL_TICKET(R.drawable.package_universal_small_gray, R.drawable.package_universal_large_white),
	GENERIC(R.drawable.package_generic_small_gray, R.drawable.package_generic_large_white);

	private int smallImageResourceId;

	private int largeImageResourceId;

	private IncludedServicesType(int smallImageResourceId, int largeImageResourceId) {
		this.smallImageResourceId = smallImageResourceId;
		this.largeImageResourceId = largeImageResourceId;
	}
	
	/**
	 * Uses equalsIgnoreCase, so "hotel" yields HOTEL; a null or unknown name yields GENERIC rather
	 * than null.
	 */
	public static IncludedServicesType findByName(String name) {
		IncludedServicesType includedServicesType = GENERIC;

		for (IncludedServicesType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				includedServicesType = each;
				break;
			}
		}
		return includedServicesType;
	}

	public int getSmallImageResourceId() {
		return smallImageResourceId;
	}

	public int getLargeImageResourceId() {
		return largeImageResourceId;
	}

}
