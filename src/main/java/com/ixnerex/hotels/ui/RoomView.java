/*
 * Shows a single room's image, name, capacity, expandable description and amenities. init inflates
 * the layout once and hooks analytics to the description's expand event. initViewComponents then
 * binds a room each time it is called, using the hotel as a fallback image source. It resets or
 * toggles every dynamic element so the view can be bound again for another room. Tapping the name
 * area opens a photo gallery of the room's pictures, but only when the room has some.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.eva.widget.ExpandableTextView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.Room;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.util.ShoppingImageUtils;

/**
 * Detalle de una habitación
 */
public class RoomView extends LinearLayout {

    /**
     * Screen name handed to the gallery activity for its own screen tracking.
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.htl_room, this, true);
        setOrientation(VERTICAL);

        roomImageView = (ImageView) findViewById(R.id.roomImage);
        roomNameAndCapacityContainer = (LinearLayout) findViewById(R.id.roomNameAndCapacityContainer);
        roomNameTextView = (TextView) findViewById(R.id.roomName);
        roomCapacityTextView = (TextView) findViewById(R.id.roomCapacity);
        roomDescriptionExpandableTextView = (ExpandableTextView) findViewById(R.id.roomDescription);
        roomAmenitiesView = (RoomAmenitiesView) findViewById(R.id.roomAmenities);
        // Only expanding is tracked; collapsing deliberately does nothing.
        roomDescriptionExpandableTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpandView(ExpandableTextView expandableTextView) {
                HotelsAppModule.get().getAnalyticsSender().trackHotelExpandDescription(ProductType.HOTEL);
            }

            @Override
            public void onCollapseView(ExpandableTextView expandableTextView) {
            }
        });
    }

    /**
     * The activity is used only to compute the image size; the fragment and resources locator are
     * passed through to the amenities view.
     */
    public void initViewComponents(Fragment targetFragment, final Room room, final HotelMapi hotel, Activity activity, final CurrentConfiguration currentConfiguration, final HotelsResourcesLocator resourcesLocator) {
        // Builds a size string from the configured dimensions, limiting width and keeping the
        // height fixed, which is then embedded in the image URL.
        String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                getContext().getResources().getDimension(R.dimen.htlRoomImageWidth), 
                getContext().getResources().getDimension(R.dimen.htlRoomImageHeight), activity);
        
        // Falls back to the hotel's main picture when the room has none, so the image slot is
        // never left without a source.
        String roomPicture = room.hasPictures() ? room.getFirstPicture() : hotel.getMainPicture();
        String imageUrl = ShoppingImageUtils.buildImageUrl(roomPicture, imageSize, currentConfiguration);
        
        // Shows the bundled default drawable while loading or if loading fails.
        ImageLoaderUtils.displayOpaqueImage(imageUrl, roomImageView, R.drawable.hotel_tomorrow_default, null, true, true);

        roomNameTextView.setText(room.getName());

        // A capacity of 0 or less hides the row rather than showing "0"; for example 2 shows the
        // plural string for 2.
        if (room.getMaxCapacity() > 0) {
            roomCapacityTextView.setText(getResources().getQuantityString(R.plurals.htlRoomMaxCapacity, room.getMaxCapacity(), room.getMaxCapacity()));
            roomCapacityTextView.setVisibility(VISIBLE);
        } else {
            roomCapacityTextView.setVisibility(GONE);
        }
        
        // Clears any listener left from a previous room so a reused view without pictures does not
        // open the old gallery.
        roomNameAndCapacityContainer.setOnClickListener(null);
        if (room.hasPictures()) {
            roomNameAndCapacityContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The gallery opens at the first picture (index 0), with the hotel name as its
                    // title.
                    PhotoGalleryActivity.start(RoomView.this.getContext(), Integer.valueOf(0), ShoppingImageUtils.getPictureBaseUrls(room.getPictures(), currentConfiguration),
                            hotel.getName(), HotelsAppModule.PRODUCTS_HOTELS, HOTEL_ROOM_PHOTO_GALLERY_SCREEN_VIEW_NAME);
                }
            });            
        }

        // Only null hides the description; an empty string is still shown, with ellipsizing so
        // long text starts collapsed.
        if (room.getInformation() != null) {
            roomDescriptionExpandableTextView.setText(room.getInformation());
            roomDescriptionExpandableTextView.setEllipsize(true);
            roomDescriptionExpandableTextView.setVisibility(VISIBLE);
        } else {
            roomDescriptionExpandableTextView.setVisibility(GONE);
        }
        // Amenities are built and shown only for a non-empty list; null and empty both hide the
        // section.
        if (room.getAmenities() != null && !room.getAmenities().isEmpty()) {
            roomAmenitiesView.initComponents(targetFragment, room.getAmenities(), resourcesLocator);
            roomAmenitiesView.setVisibility(VISIBLE);
        } else {
            roomAmenitiesView.setVisibility(GONE);
        }
    }
}
