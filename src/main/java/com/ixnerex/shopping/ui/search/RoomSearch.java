/*
 * Model contract for the room side of a search: a distribution string, room, adult and minor
 * counts.
 */
package com.ixnerex.shopping.ui.search;

public interface RoomSearch {
	
	public void setDistribution(String string);

	public String getDistribution();

	public void setRoomCount(Integer roomCount);
	
	public void setAdultCount(Integer adultCount);
	
	public void setMinorCount(Integer minorCount);
		
	public boolean isSearchWithoutDates();
	
	
}
