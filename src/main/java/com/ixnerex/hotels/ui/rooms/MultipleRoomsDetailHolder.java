/*
 * Binds one RoomOption into a room card that is always shown expanded, for multi-room listings.
 * fillHolderFromItem hands off to setupViewMultipleRooms and ignores the configuration and
 * room-type arguments. setupViewMultipleRooms stores the selection callback and applies selected
 * or plain colours based on the constructor flag. It then fills pictures, basic data, price and
 * bed option through inherited helpers before setting the divider's visibility.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

import java.util.List;

public class MultipleRoomsDetailHolder extends RoomsHolder {

    /**
     * Set once at construction: true paints the image and divider in the selected colour, false
     * keeps them plain and hides the selected marker.
     */
    private boolean selectionIndicatorEnabled;

    public MultipleRoomsDetailHolder(View itemView, boolean selectionIndicatorEnabled) {
        super(itemView);
        this.selectionIndicatorEnabled = selectionIndicatorEnabled;
    }

    @Override
    public void fillHolderFromItem(Context context, RoomOption currentRoomOption, String hotelImageSize, final CurrentConfiguration currentConfiguration,
            HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection, List<String> roomsTypes) {
        setupViewMultipleRooms(context, currentRoomOption, hotelRoomAvailabilitySelection, hotelImageSize);
    }

    private void setupViewMultipleRooms(Context context, final RoomOption currentRoomOption,
            HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection, String hotelImageSize) {

        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
        disableView(cardView);
        if (selectionIndicatorEnabled) {
            imageAndDataContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
            dividerImageAndData.setBackgroundColor(ContextCompat.getColor(context, R.color.shpDefaultSelectedBackground));
        } else {
            imageAndDataContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            dividerImageAndData.setBackgroundColor(ContextCompat.getColor(context, R.color.grey11));
            roomSelectedDefault.setVisibility(View.GONE);
        }
        // Every bind marks the option expanded and shows the extra container;
        // MultipleRoomsSummaryHolder reverses both after this runs.
        currentRoomOption.setStateExpandable(true);
        expandableContainer.setVisibility(View.VISIBLE);

        setupPictures(context, currentRoomOption.getRoomInfo(), hotelImageSize, hotelRoomAvailabilitySelection);

        // Needs two or more pictures: one picture, or a null or empty list, hides the icon.
        if (!Lists.isNullOrEmpty(currentRoomOption.getRoomInfo().getPictures()) && currentRoomOption.getRoomInfo().getPictures().size() > 1) {
            iconMoreImagesRoom.setVisibility(View.VISIBLE);
        } else {
            iconMoreImagesRoom.setVisibility(View.GONE);
        }

        setupBasicRoomData(context, currentRoomOption, hotelRoomAvailabilitySelection);
        setupPriceData(context, currentRoomOption.getRoomChoice().getHotelPrice());
        // The tag is a one-shot Boolean flag: when true the description expands and the flag is
        // cleared, so a later bind of this holder does not expand it again.
        if ((boolean) descriptionRoomValue.getTag()) {
            descriptionRoomValue.expandText();
            descriptionRoomValue.setTag(false);
        }
        loadBedOption(context, currentRoomOption, currentRoomOption.getBedOptions());

        // Hidden only when there is neither information text nor any main amenity; for example,
        // empty text with one amenity still shows the divider.
        if (!StringUtils.isNotEmpty(currentRoomOption.getRoomInfo().getInformation()) && Lists.isNullOrEmpty(currentRoomOption.getRoomInfo().getMainAmenities())) {
            dividerSpinner.setVisibility(View.GONE);
        } else {
            dividerSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadBedOption(Context context, final RoomOption currentRoomChoice, List<BedOption> bedOptions) {
        // Only the first bed option is used, even when there are several: it is shown as plain
        // text and stored as the selected bed without user input. The divider then gets the offset
        // and padding margins.
        if (!Lists.isNullOrEmpty(bedOptions)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dividerSpinner.getLayoutParams();
            bedOptionTitleSpinner.setVisibility(View.GONE);
            bedOptionSpinner.setVisibility(View.GONE);
            bedOptionUnique.setVisibility(View.VISIBLE);
            currentRoomChoice.setBedOptionSelected(bedOptions.get(0));
            bedOptionUnique.setText(bedOptions.get(0).getDescription());
            params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataOFFPaddingLeft),
                    ScreenUtils.convertDimenToPixel(R.dimen.htlRoomsImageDataONPadding), 0, 0);
            dividerSpinner.setLayoutParams(params);
        } else {
            // With no bed options, all three bed views are hidden and no bed is marked selected.
            bedOptionTitleSpinner.setVisibility(View.GONE);
            bedOptionSpinner.setVisibility(View.GONE);
            bedOptionUnique.setVisibility(View.GONE);
        }
    }

}
