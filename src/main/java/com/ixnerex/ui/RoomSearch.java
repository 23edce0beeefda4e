/*
 * Declares setters for adult, minor and room counts, and a distribution string with a getter and a
 * setter.
 */
package com.ixnerex.ui;

public interface RoomSearch {
	
    void setAdultCount(Integer value);
    
    void setMinorCount(Integer value);
    
    String getDistribution();
    void setDistribution(String distribution);
    
    void setRoomCount(Integer roomCount);
}
