/*
 * Shows a grouped room as a compact summary card with a button that opens its detail options.
 * fillHolderFromItem first runs the full detail bind with the selection indicator forced off. It
 * then overrides the name and hides the capacity, size, expandable and bed views. Based on
 * selectionEnabled, the card either keeps a fixed selected look or becomes clickable. The
 * see-details button sends the room's detail options to OnSeeRoomsDetailListener.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

import java.util.List;

public class MultipleRoomsSummaryHolder extends MultipleRoomsDetailHolder {

    private View seeRoomsDetailButton;
    private View seeRoomsDetailButtonContainer;
    private OnSeeRoomsDetailListener onSeeRoomsDetailClickListener;
    private boolean selectionEnabled;

    public MultipleRoomsSummaryHolder(View itemView, boolean selectionEnabled, final OnSeeRoomsDetailListener onSeeRoomsDetailClickListener) {
        // Passing false makes the parent always draw the plain look, so selected styling here
        // comes only from choiceRoom.
        super(itemView, false);
        seeRoomsDetailButtonContainer = itemView.findViewById(R.id.seeRoomsDetailButtonContainer);
        seeRoomsDetailButton = itemView.findViewById(R.id.seeRoomsDetailButton);
        this.onSeeRoomsDetailClickListener = onSeeRoomsDetailClickListener;
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    protected void loadBedOption(Context context, final RoomOption currentRoomChoice, List<BedOption> bedOptions) {
        // Skips bed handling, including the parent's divider margin change, even though the
        // parent's bind still calls this method.
        return;
    }

    @Override
    public void fillHolderFromItem(Context context, final RoomOption room, String hotelImageSize, final CurrentConfiguration currentConfiguration,
            final HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection, List<String> roomsTypes) {
        // The parent's bind runs first, so each hide and style call below overrides what it set.
        super.fillHolderFromItem(context, room, hotelImageSize, currentConfiguration, hotelRoomAvailabilitySelection, roomsTypes);
        this.name.setText(room.getRoomsSummaryName());
        maxCapacityImage.setVisibility(View.GONE);
        maxCapacityLabel.setVisibility(View.GONE);
        roomSizeImage.setVisibility(View.GONE);
        roomSize.setVisibility(View.GONE);
        expandableContainer.setVisibility(View.GONE);

        // Without selection, the card cannot be clicked and always looks selected. With selection,
        // a click reports the room and its position at click time, taken from getAdapterPosition.
        if (!selectionEnabled) {
            disableView(cardView);
            choiceRoom(context, room);
        } else {
            enableView(cardView);
            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hotelRoomAvailabilitySelection != null) {
                        hotelRoomAvailabilitySelection.OnClickItem(room, getAdapterPosition());
                    }
                }
            });
        }

        seeRoomsDetailButtonContainer.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind, so it captures the current room. With selection
        // on, the click selects the room before the detail list is sent.
        seeRoomsDetailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectionEnabled && hotelRoomAvailabilitySelection != null){
                    hotelRoomAvailabilitySelection.OnClickItem(room, getAdapterPosition());
                }
                onSeeRoomsDetailClickListener.onSeeRoomsDetailClick(room.getDetailRoomOptions());
            }
        });
        // Undoes the expanded state the parent set on the option.
        room.setStateExpandable(false);
        // With selection enabled, the plain look is reapplied and the more-images icon is hidden.
        if (selectionEnabled) {
            roomSelectedDefault.setVisibility(View.GONE);
            imageAndDataContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            dividerImageAndData.setBackgroundColor(ContextCompat.getColor(context, R.color.grey11));
        }

        if (selectionEnabled) {
            iconMoreImagesRoom.setVisibility(View.GONE);
        }

        bedOptionUnique.setVisibility(View.GONE);
    }

    /**
     * Draws the selected look. The picture check runs only with selection enabled, so it never
     * runs when fillHolderFromItem calls this; unlike the parent's check, a single picture is
     * enough to show the icon.
     */
    public void choiceRoom(Context context, RoomOption room) {
        roomSelectedDefault.setVisibility(View.VISIBLE);
        imageAndDataContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
        dividerImageAndData.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
        if (selectionEnabled) {
            if (!Lists.isNullOrEmpty(room.getRoomInfo().getPictures())) {
                iconMoreImagesRoom.setVisibility(View.VISIBLE);
            } else {
                iconMoreImagesRoom.setVisibility(View.GONE);
            }
        }
    }
}
