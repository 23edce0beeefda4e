/*
 * Shows one hotel room's picture, name, guest capacity, expandable description and amenity row.
 * initViewComponents binds a Room with the hotel and configuration needed to build the image URL
 * and open the photo gallery. Each optional part is shown or hidden, and the click listener set or
 * cleared, on every call, so a view rebound to another room keeps nothing from the previous one.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.hotels.domain.Room;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.gm.despegar.R;

public class RoomView extends LinearLayout {

    /**
     * Screen name passed to the gallery when it is opened from a room.
     */
    private static final String HOTEL_ROOM_PHOTO_GALLERY_SCREEN_VIEW_NAME = "HotelRoomPhotoGalleryFragment";

    private ImageView roomImageView;
    private LinearLayout roomNameAndCapacityContainer;
    private TextView roomNameTextView;
    private TextView roomCapacityTextView;
    private ExpandableTextView roomDescriptionExpandableTextView;
    private RoomAmenitiesView roomAmenitiesView;

    public RoomView(Context context) {
        super(context);
        init(context);
    }

    public RoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.room, this, true);

        setOrientation(LinearLayout.VERTICAL);

        roomImageView = (ImageView) findViewById(R.id.roomImage);
        roomNameAndCapacityContainer = (LinearLayout) findViewById(R.id.roomNameAndCapacityContainer);
        roomNameTextView = (TextView) findViewById(R.id.roomName);
        roomCapacityTextView = (TextView) findViewById(R.id.roomCapacity);
        roomDescriptionExpandableTextView = (ExpandableTextView) findViewById(R.id.roomDescription);
        roomAmenitiesView = (RoomAmenitiesView) findViewById(R.id.roomAmenities);
    }

    public void initViewComponents(Fragment targetFragment, final Room room, final HotelMapi hotel,
        final Activity activity, final CurrentConfiguration currentConfiguration) {

        // Computes a size token from the room image dimensions, which the configuration turns into
        // the image URL below.
        String roomImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.roomImageWidth), getContext().getResources().getDimension(R.dimen.roomImageHeight), activity);

        String roomPicture;
        // Rooms without pictures fall back to the hotel's main picture, so an image is requested
        // either way.
        if (room.hasPictures()) {
            roomPicture = room.getFirstPicture();
        } else {
            roomPicture = hotel.getMainPicture();
        }

        String imageUrl = currentConfiguration.getHotelImageUrl(roomPicture, roomImageSize);
        ImageLoaderUtils.displayOpaqueImage(imageUrl, roomImageView, R.drawable.hotel_tomorrow_default, null, true, true);

        roomNameTextView.setText(room.getName());

        // A capacity of zero or less hides the label; e.g. 3 selects the plural form and shows the
        // number 3.
        if (room.getMaxCapacity() > 0) {
            roomCapacityTextView.setText(getResources().getQuantityString(R.plurals.roomMaxCapacity, room.getMaxCapacity(),
                    room.getMaxCapacity()));
            roomCapacityTextView.setVisibility(View.VISIBLE);
        } else {
            roomCapacityTextView.setVisibility(View.GONE);
        }

        if (room.hasPictures()) {
            // The gallery opens at the first picture and only for rooms with their own pictures,
            // because the fallback hotel picture is not part of room.getPictures().
            roomNameAndCapacityContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    HotelPhotoGalleryActivity.start(getContext(), currentConfiguration, 0, room.getPictures(), hotel.getName(), HOTEL_ROOM_PHOTO_GALLERY_SCREEN_VIEW_NAME);
                }
            });
        } else {
            // Clearing the listener keeps a rebound view from opening the gallery of a room it
            // showed before.
            roomNameAndCapacityContainer.setOnClickListener(null);
        }

        if (room.getInformation() != null) {
            roomDescriptionExpandableTextView.setShowIconIndicator(false);
            roomDescriptionExpandableTextView.setText(room.getInformation());
            roomDescriptionExpandableTextView.setEllipsize(true);
            roomDescriptionExpandableTextView.setTrackingProductType(ProductType.HOTEL);
            roomDescriptionExpandableTextView.setVisibility(VISIBLE);
        } else {
            roomDescriptionExpandableTextView.setVisibility(GONE);
        }

        // Null and empty amenity lists both hide the amenity row without binding it.
        if (room.getAmenities() != null && !room.getAmenities().isEmpty()) {
            roomAmenitiesView.initComponents(targetFragment, room.getAmenities());
            roomAmenitiesView.setVisibility(VISIBLE);
        } else {
            roomAmenitiesView.setVisibility(GONE);
        }
    }
}
