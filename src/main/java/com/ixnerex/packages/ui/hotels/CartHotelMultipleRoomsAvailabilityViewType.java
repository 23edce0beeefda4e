/*
 * Recycler view type that binds each Room of a multi-room selection to a RoomAvailabilityView
 * inside a pkg_hotel_rooms_row layout. The constructor computes one image size string from the
 * package item dimensions and keeps the fragment and the selection callback. Every row is drawn
 * with the shared RoomInfo given through setRoomAvailability together with its own Room, so that
 * setter has to be called before rows bind. Binding also plays a slide-up animation on rows that
 * are past the first few positions.
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.Room;
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.ui.RoomAvailabilityView;

public class CartHotelMultipleRoomsAvailabilityViewType extends
        RecyclerViewType<Room, CartHotelMultipleRoomsAvailabilityViewType.RoomViewHolder> {
    
    private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
    private RoomInfo roomAvailability;
    private String hotelImageSize;
    private AbstractRecyclerFragment fragment;
    /**
     * Positions 0 to 2 count as already visible, so rows at those positions never animate.
     */
    private static final int LAST_VISIBLE_ITEM_INDEX = 2;
    /**
     * Holds the highest adapter position animated so far, so a row never animates twice. For
     * example, after positions 3 and 4 animate, the value is 4, and binding position 3 again
     * leaves it still.
     */
    private int lastPosition;
    
    
    public CartHotelMultipleRoomsAvailabilityViewType(AbstractRecyclerFragment fragment,
            HotelRoomAvailabilitySelection roomSelectionRoom) {
        super();
        Activity activity = fragment.getActivity();
        this.fragment = fragment;
        lastPosition = LAST_VISIBLE_ITEM_INDEX;
        // Computed once from the max width and height dimensions and shared by every row this type
        // binds.
        this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources()
                .getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.pkgItemMaxHeight),
                activity);
        this.hotelRoomAvailabilitySelection = roomSelectionRoom;
    }
    
    // Animates only rows that appear beyond the initially visible ones
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    
    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_hotel_rooms_row;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(final View view) {
        RoomViewHolder roomsViewHolder = new RoomViewHolder(view);
        roomsViewHolder.roomAvailabilityView = (RoomAvailabilityView) view.findViewById(R.id.pkgRoomAvailabilityView);
        return roomsViewHolder;
    }
    
    @Override
    public void fillHolderFromItem(final Room room, RoomViewHolder holder) {
        // Every row receives the same roomAvailability, which stays null until setRoomAvailability
        // is called.
        holder.roomAvailabilityView.initViewComponentsMultipleRooms(roomAvailability, hotelImageSize,
                hotelRoomAvailabilitySelection, room);
        
        // RecyclerView returns NO_POSITION (-1) for a holder with no adapter position. That value
        // is never above lastPosition, so such a row is not animated.
        setAnimation(holder.itemView, holder.getAdapterPosition());
        
    }
    
    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        
        private RoomAvailabilityView roomAvailabilityView;
        
        public RoomViewHolder(final View itemView) {
            super(itemView);
        }
    }
    
    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }
    
    @Override
    protected Class<Room> getItemClass() {
        return Room.class;
    }
    
    /**
     * The fragment calls this after adding the rooms of the selected RoomInfo as items.
     */
    public void setRoomAvailability(RoomInfo roomAvailability) {
        this.roomAvailability = roomAvailability;
    }

}
