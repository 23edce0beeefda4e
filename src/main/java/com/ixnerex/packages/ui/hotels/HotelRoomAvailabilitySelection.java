/*
 * Callbacks a room row uses for a room tap, a tap on one of its images by index, and amenities
 * grouped by category.
 */
package com.ixnerex.packages.ui.hotels;

import com.ixnerex.packages.domain.booking.hotel.AmenityCategory;
import com.ixnerex.packages.domain.shapi.RoomInfo;

import java.util.List;

public interface HotelRoomAvailabilitySelection {

  public void OnClickItem(RoomInfo roomInfo);

  public void onClickImageRoom(int i, List<String> images, String hotelId);
  
  public  void onClickAmenities(List<AmenityCategory> amenitiesByCategory);
}
