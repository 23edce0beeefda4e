/*
 * Callback contract for a room availability list, notified when a room item is tapped with its
 * position, when its amenity categories are opened, and when its images are opened.
 */
package com.ixnerex.shopping.ui.rooms;

import com.ixnerex.shopping.domain.amenities.IAmenityCategory;

import java.io.Serializable;
import java.util.List;

public interface HotelRoomAvailabilitySelection<T extends Serializable> {
	void OnClickItem(T room, int position);
	
	void onClickAmenities(List<? extends IAmenityCategory> amenityCategories);
	
	void onClickImageRoom(int currentPosition, List<String> imagesRoom, String defaultImage);
}
