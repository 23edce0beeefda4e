/*
 * Receives a room's detail options when its see-details button is tapped.
 */
package com.ixnerex.hotels.ui.rooms;

import com.ixnerex.hotels.domain.rooms.RoomOption;

import java.util.List;

public interface OnSeeRoomsDetailListener {

    public void onSeeRoomsDetailClick(List<RoomOption>  seeRoomDetailOptions);
}
