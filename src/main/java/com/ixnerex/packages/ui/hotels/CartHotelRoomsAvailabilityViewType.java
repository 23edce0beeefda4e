/*
 * Binds RoomInfo items to recycler rows, each holding a RoomAvailabilityView that gets the item, a
 * shared image size, the selection callback and the id of the current room selection. The
 * selection starts as an empty RoomInfo and can be replaced through setRoomSelection, and each
 * bind marks a row as chosen when its id matches. The view bound at adapter position 1 is kept for
 * getFirstRoomDefault. Rows bound further down than any row animated so far slide in once.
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
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.ui.RoomAvailabilityView;

public class CartHotelRoomsAvailabilityViewType extends RecyclerViewType<RoomInfo, CartHotelRoomsAvailabilityViewType.RoomViewHolder> {

    private String hotelImageSize;
    private AbstractRecyclerFragment fragment;
    private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
    private RoomInfo roomSelection;
    /**
     * Highest adapter position animated so far; it starts at LAST_VISIBLE_ITEM_INDEX, so rows 0 to
     * 2 never animate.
     */
    private int lastPosition;
    private RoomAvailabilityView firstRoomDefault;
    private static final int LAST_VISIBLE_ITEM_INDEX = 2; 

    public CartHotelRoomsAvailabilityViewType(HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection, AbstractRecyclerFragment fragment) {
        this.fragment = fragment;
        Activity activity = fragment.getActivity();
        lastPosition = LAST_VISIBLE_ITEM_INDEX;
        // Computed once from the row image dimension resources and reused for every row, so the
        // fragment must already have an activity when this is constructed.
        hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgRoomImageWidth),
            activity.getResources().getDimension(R.dimen.pkgRoomImageHeight), activity);
        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;

        // Gives getRoomSelection a non-null value before any setRoomSelection call, so
        // isSelectedRoom compares against this empty room's id.
        roomSelection = new RoomInfo();
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_hotel_rooms_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        RoomViewHolder itemHolder = new RoomViewHolder(view);
        itemHolder.roomAvailabilityView = (RoomAvailabilityView) view.findViewById(R.id.pkgRoomAvailabilityView);
        return itemHolder;
    }

    @Override
    public void fillHolderFromItem(RoomInfo roomInfo, RoomViewHolder holder) {
        // Runs on every bind, recycled holders included, so the row is reinitialised from this
        // item before the selection and animation steps below.
        holder.roomAvailabilityView.initViewComponentsSingleRoom(roomInfo, hotelImageSize, hotelRoomAvailabilitySelection, roomSelection.getId());
        
        // Each bind at adapter position 1 overwrites the remembered view with that holder's view.
        if(holder.getAdapterPosition() == 1){
            this.firstRoomDefault = (RoomAvailabilityView) holder.itemView.findViewById(R.id.pkgRoomAvailabilityView);
        }

        if(isSelectedRoom(roomInfo)) {
                holder.roomAvailabilityView.choiceRoom(roomSelection);
        }

        setAnimation(holder.itemView, holder.getAdapterPosition());
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Example: with lastPosition 2, binding position 3 animates and raises it to 3, and
        // rebinding 3 or scrolling back to 1 does not animate. A holder with no adapter position
        // (-1) never animates.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<RoomInfo> getItemClass() {
        return RoomInfo.class;
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {

        private RoomAvailabilityView roomAvailabilityView;

        public RoomViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RoomInfo getRoomSelection() {
        return roomSelection;
    }

    public void setRoomSelection(RoomInfo roomSelection) {
        this.roomSelection = roomSelection;
    }

    /**
     * True only when a selection is set and this item's id equals the selection's id; the null
     * check means a null selection matches nothing.
     */
    private boolean isSelectedRoom(RoomInfo roomAvailability) {
        boolean result = false;
        if (getRoomSelection() != null) {
            if (roomAvailability.getId().equals(roomSelection.getId())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Null until a row at adapter position 1 has been bound.
     */
    public RoomAvailabilityView getFirstRoomDefault() {
        return firstRoomDefault;
    }
    
}
