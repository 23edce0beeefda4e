/*
 * Base list adapter for hotel room option rows, inflating htl_rooms_row for each row. It computes
 * one image size string at construction and shares it across all rows. Rows slide in as the user
 * scrolls further down the list. Subclasses supply the view holder binding, and the selection
 * callback and the currently selected room are kept in protected fields for them to use.
 */
package com.ixnerex.hotels.ui.rooms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

public abstract class HotelRoomsAdapter<VIEWHOLDER> extends BaseHolderArrayAdapter<RoomOption, VIEWHOLDER> {

    protected HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection;
    protected String hotelImageSize;
    protected RoomOption roomSelection;
    /**
     * Starting at 2 keeps positions 0 to 2 from animating on first display, because only positions
     * beyond the furthest one already animated get the slide-in.
     */
    protected int lastPosition = 2;
    protected CurrentConfiguration currentConfiguration;

    public HotelRoomsAdapter(Activity activity, CurrentConfiguration currentConfiguration,
            HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection) {
        super(activity, R.layout.htl_rooms_row);
        this.currentConfiguration = currentConfiguration;
        // The size string is derived once from the maximum item width and height dimensions and
        // reused for every row.
        hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.htlItemMaxWidth),
                activity.getResources().getDimension(R.dimen.htlItemMaxHeight), activity);
        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Example: showing positions 0 to 4 animates 3, then 4, leaving lastPosition at 4.
        // Scrolling back to 2 does nothing, and reaching 5 animates again. Since lastPosition only
        // grows, each position animates at most once for this adapter.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            view.startAnimation(animation);
            lastPosition = position;
        }
        return view;
    }

    public RoomOption getRoomSelection() {
        return roomSelection;
    }

    public void setRoomSelection(RoomOption roomSelection) {
        this.roomSelection = roomSelection;
    }

}
