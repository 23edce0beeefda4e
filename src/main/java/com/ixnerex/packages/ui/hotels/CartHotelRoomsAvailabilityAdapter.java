/*
 * Adapts a list of RoomAvailability options into rows, each rendered by a PackagesHotelSingleRooms
 * view, and keeps the selected option in roomSelection. Every row is initialized with the
 * selection's choice, and the row whose choice equals it also gets choiceRoom called with the
 * selection. getView animates rows past the third and keeps the view last built for position 0 so
 * callers can reach the first row. isBedLayoutChanged compares the first room's chosen bed layout
 * with the selection's bed option.
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;

/**
 * Adaptador para la selección de una habitación
 */
public class CartHotelRoomsAvailabilityAdapter extends BaseHolderArrayAdapter<RoomAvailability, CartHotelRoomsAvailabilityAdapter.RoomViewHolder> {

	private RoomAvailability roomSelection;
	private CurrentConfiguration currentConfiguration;
	private String hotelImageSize;
	private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
	private PackagesHotelSingleRooms firstRoomDefault;

	/**
	 * Same rule as in the multiple-rooms adapter: positions 0 to 2 never animate, and each later
	 * position animates only when it passes the highest position shown so far.
	 */
	private int lastPosition = 2;

	public CartHotelRoomsAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration, HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection) {
		super(activity, R.layout.pkg_hotel_rooms_row);
		this.currentConfiguration = currentConfiguration;
		this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgRoomImageWidth), activity.getResources()
				.getDimension(R.dimen.pkgRoomImageHeight), activity);
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
		// A placeholder selection with a non-null choice lets fillHolderFromItem and
		// isSelectedRoom call getChoice before any real selection is set.
		this.roomSelection = new RoomAvailability();
		this.roomSelection.setChoice("");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			view.startAnimation(animation);
			lastPosition = position;
		}

		// Overwritten every time position 0 is rendered, so it holds the most recent view for that
		// row; it stays null until row 0 has been shown.
		if (position == 0) {
			firstRoomDefault = (PackagesHotelSingleRooms) view.findViewById(R.id.pkgRoomAvailabilityView);
		}
		return view;
	}

	@Override
	protected void fillHolderFromItem(RoomAvailability roomAvailability, RoomViewHolder holder) {
		// The selected choice is passed to every row so each one can compare itself with the
		// current selection.
		holder.roomAvailabilityView.initViewComponentsSingleRoom(roomAvailability, hotelImageSize, currentConfiguration, hotelRoomAvailabilitySelection, roomSelection.getChoice());
		if (isSelectedRoom(roomAvailability)) {
			holder.roomAvailabilityView.choiceRoom(roomSelection);
		}
	}

	public RoomAvailability getRoomSelection() {
		return roomSelection;
	}

	/**
	 * Only replaces the reference; rows already on screen keep their state until the adapter draws
	 * them again.
	 */
	public void setRoomSelection(RoomAvailability roomSelection) {
		this.roomSelection = roomSelection;
	}

	@Override
	protected RoomViewHolder createViewHolderFromConvertView(View convertView) {
		return new RoomViewHolder(convertView);
	}

	public static class RoomViewHolder {

		private PackagesHotelSingleRooms roomAvailabilityView;

		public RoomViewHolder(View view) {
			roomAvailabilityView = (PackagesHotelSingleRooms) view.findViewById(R.id.pkgRoomAvailabilityView);
		}

	}

	private boolean isSelectedRoom(RoomAvailability roomAvailability) {
		boolean selectedRoom = false;
		// Each item's choice must be non-null, since equals is called on it; a null selection
		// yields false.
		if (getRoomSelection() != null && roomAvailability.getChoice().equals(roomSelection.getChoice())) {
			selectedRoom = true;
		}
		return selectedRoom;
	}

	public PackagesHotelSingleRooms getFirstRoomDefault() {
		return firstRoomDefault;
	}

	/**
	 * Indica si el bedLauoutOption seleccionado es distinto al cambiado por el usuario
	 */
	public boolean isBedLayoutChanged() {
		// Requires the selection to hold at least one room, since get(0) throws on an empty list.
		String selectedBedLayout = roomSelection.getRooms().get(0).getSelectedBedLayout();
		// A blank bed layout yields false; otherwise the result is true when it differs from the
		// bed option's choice, e.g. layout "A" against option "B" gives true.
		return !StringUtils.isBlank(selectedBedLayout) ? !roomSelection.getBedOptionSelected().getChoice().equals(selectedBedLayout) : false;
	}

}
