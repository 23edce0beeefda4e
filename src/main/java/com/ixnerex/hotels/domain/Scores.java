package com.ixnerex.hotels.domain;

/**
 * Enum to define the identifiers for the specific scores for traveler review 
 * combination
 * 
 */
public enum Scores {
	
	/**
	 * The keys, not the constant names, identify each score, and several differ: HOTEL_PERSONAL is
	 * servicePersonal.
	 */
	SERVICES("service"), CLEANING("cleaning"), HOTEL_PERSONAL("servicePersonal"), BUILDING("building"), LOCATION("location"), PRICE_AND_QUALITY("qualityprice");
	
	private String key;
	
	private Scores(String key){
		this.key=key;
	}

	public String getKey() {
		return key;
	}
	
}
