/*
 * Callbacks a room row uses to report that a room was chosen or that its contents should be
 * toggled.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;

import com.ixnerex.hotels.domain.rooms.RoomOption;

public interface SingleRoomInteractionListener {

	void choiceRoom(Context context, RoomOption roomsInfo);

	void toggleContents(Context context, RoomOption roomsInfo);

}
