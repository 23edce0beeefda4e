/*
 * Adapts a list of Room items into rows of the pkg_hotel_rooms_row layout. Each row's view
 * implements PackagesHotelMultiplesRooms and is filled with the shared RoomAvailability, a
 * precomputed image size, the selection callback and the configuration. The base adapter inflates
 * rows, builds a RoomViewHolder for each and calls fillHolderFromItem, while getView adds a
 * slide-up animation. setRoomAvailability must be called before rows are filled, or every row
 * receives null.
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;

public class CartHotelMultipleRoomsAvailabilityAdapter extends BaseHolderArrayAdapter<Room, CartHotelMultipleRoomsAvailabilityAdapter.RoomViewHolder> {

	private RoomAvailability roomAvailability;
	private CurrentConfiguration currentConfiguration;
	private String hotelImageSize;
	private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;

	/**
	 * Starts at 2, so positions 0 to 2 never animate. A later position animates only when it is
	 * greater than every position seen so far: showing 3 animates it and sets this to 3, and
	 * scrolling back to 3 does not animate it again.
	 */
	private int lastPosition = 2;

	public CartHotelMultipleRoomsAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration, HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection) {
		super(activity, R.layout.pkg_hotel_rooms_row);
		this.currentConfiguration = currentConfiguration;
		// Computed once from the item's max width and height dimensions and then shared by every
		// row.
		this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.pkgItemMaxHeight), activity);
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			view.startAnimation(animation);
			lastPosition = position;
		}
		return view;
	}

	@Override
	protected void fillHolderFromItem(Room room, RoomViewHolder holder) {
		holder.roomAvailabilityView.initViewComponentsMultipleRooms(roomAvailability, hotelImageSize, hotelRoomAvailabilitySelection, currentConfiguration, room);
	}

	@Override
	protected RoomViewHolder createViewHolderFromConvertView(View convertView) {
		return new RoomViewHolder(convertView);
	}

	public static class RoomViewHolder {

		private PackagesHotelMultiplesRooms roomAvailabilityView;

		public RoomViewHolder(View view) {
			// The view with this id must implement PackagesHotelMultiplesRooms, or the cast throws
			// ClassCastException.
			roomAvailabilityView = (PackagesHotelMultiplesRooms) view.findViewById(R.id.pkgRoomAvailabilityView);
		}
	}

	public RoomAvailability getRoomAvailability() {
		return roomAvailability;
	}

	public void setRoomAvailability(RoomAvailability roomAvailability) {
		this.roomAvailability = roomAvailability;
	}

}
