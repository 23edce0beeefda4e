/*
 * Binds a single-room card in one of two modes fixed at construction. With selection off, the card
 * is not clickable and is drawn as the chosen room, with its contents opened once. With selection
 * on, a tap toggles the expandable section and reports the room and adapter position to the
 * selection callback. Expansion state lives on the RoomOption. On bind, the section stays open
 * only if the room is expanded and its choices equal currentChoice.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;
import com.ixnerex.shopping.util.AnimationsUtils;

import java.util.List;

public class SingleRoomHolder extends RoomsHolder implements SingleRoomInteractionListener {

	/**
	 * Decides the mode for the holder's whole life: true makes the card tappable, false shows it
	 * as the already chosen room.
	 */
	private boolean selectionEnabled;

	public SingleRoomHolder(View convertView, boolean selectionEnabled) {
		super(convertView);
		this.selectionEnabled = selectionEnabled;
	}

	@Override
	public void fillHolderFromItem(Context context, RoomOption rooms, String imageSizeDescription,
			CurrentConfiguration currentConfiguration, HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection,
			final List<String> currentChoice) {

		setupViewSingleRoom(context, rooms, currentChoice, hotelRoomAvailabilitySelection, imageSizeDescription);
	}

	/**
	 * Runs the mode-specific setup first, then the shared base helpers, then resets styling and
	 * restores expansion, description and bed options in that order.
	 */
	private void setupViewSingleRoom(final Context context, final RoomOption room, final List<String> currentChoice,
			final HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection, final String hotelImageSize) {
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
		
		if (!selectionEnabled) {
			disableView(this.cardView);
			// Forces the state to collapsed so the following toggleCard flips it to expanded
			// whenever the room has content to show.
			room.setStateExpandable(false);
			toggleCard(context, room);
			choiceRoom(context, room);
		} else {
			this.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleCard(context, room);
					if (hotelRoomAvailabilitySelection != null) {
						hotelRoomAvailabilitySelection.OnClickItem(room, getAdapterPosition());
					}
				}
			});
		}

		setupPictures(context, room.getRoomInfo(), hotelImageSize, hotelRoomAvailabilitySelection);
		if (selectionEnabled) {
			// In selectable mode the more-images icon appears only once the card is expanded by
			// toggleContents.
			this.iconMoreImagesRoom.setVisibility(View.GONE);
		}
		setupBasicRoomData(context, room, hotelRoomAvailabilitySelection);
		setupPriceData(context, room.getRoomChoice().getHotelPrice());

		// Chosen-room styling is reset on every bind of a selectable card because the holder is recycled.
		if (selectionEnabled) {
			this.roomSelectedDefault.setVisibility(View.GONE);
			this.imageAndDataContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
			this.dividerImageAndData.setBackgroundColor(ContextCompat.getColor(context, R.color.grey11));
		}

		if (selectionEnabled) {
			if (room.getRoomChoice().getChoices().equals(currentChoice) && room.isStateExpandable()) {
				this.expandableContainer.setVisibility(View.VISIBLE);
			} else {
				AnimationsUtils.slide_up(context, this.expandableContainer);
				this.expandableContainer.setVisibility(View.GONE);
				// Resets the state so the next tap on this room expands it instead of collapsing.
				room.setStateExpandable(false);
			}
		}
		// A true tag means the description had been expanded; it is reopened here and the tag is
		// reset to false.
		if ((boolean)this.descriptionRoomValue.getTag()) {
			this.descriptionRoomValue.expandText();
			this.descriptionRoomValue.setTag(false);
		}

		loadBedOption(context, room, room.getBedOptions());

		// The divider is hidden only when the room has neither information text nor main
		// amenities.
		if (!StringUtils.isNotEmpty(room.getRoomInfo().getInformation()) && Lists.isNullOrEmpty(room.getRoomInfo().getMainAmenities())) {
			this.dividerSpinner.setVisibility(View.GONE);
		} else {
			this.dividerSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggles only when the room has information, main amenities or bed options. The information
	 * check is non-null, so an empty string still counts as content.
	 */
	private void toggleCard(Context context, RoomOption room) {
		if (room.getRoomInfo().getInformation() != null
				|| !Lists.isNullOrEmpty(room.getRoomInfo().getMainAmenities())
				|| !Maps.isNullOrEmpty(room.getRoomInfo().getBedOptions())) {
			toggleContents(context, room);
		}
	}
	/**
	 * Applies the chosen-room background and badge. The more-images icon is decided here only when
	 * the room is already expanded.
	 */
	@Override
	public void choiceRoom(Context context, RoomOption room) {
		this.roomSelectedDefault.setVisibility(View.VISIBLE);
		this.imageAndDataContainer
				.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
		this.dividerImageAndData
				.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
		if (room.isStateExpandable()) {
			if (!Lists.isNullOrEmpty(room.getRoomInfo().getPictures())) {
				this.iconMoreImagesRoom.setVisibility(View.VISIBLE);
			} else {
				this.iconMoreImagesRoom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Flips the room's expansion state and animates the container to match. The more-images icon
	 * shows only when expanded with more than one picture; for example, a room with one picture
	 * never shows it.
	 */
	@Override
	public void toggleContents(Context context, RoomOption room) {
		if (room.isStateExpandable()) {
			room.setStateExpandable(false);
			AnimationsUtils.slide_up(context, this.expandableContainer);
			this.expandableContainer.setVisibility(View.GONE);
			this.iconMoreImagesRoom.setVisibility(View.GONE);
		} else {
			room.setStateExpandable(true);
			AnimationsUtils.slide_down(context, this.expandableContainer);
			this.expandableContainer.setVisibility(View.VISIBLE);
			if (!Lists.isNullOrEmpty(room.getRoomInfo().getPictures()) && room.getRoomInfo().getPictures().size() > 1) {
				this.iconMoreImagesRoom.setVisibility(View.VISIBLE);
			} else {
				this.iconMoreImagesRoom.setVisibility(View.GONE);
			}
		}
	}
}
