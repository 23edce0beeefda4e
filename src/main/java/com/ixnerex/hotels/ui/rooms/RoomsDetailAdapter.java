/*
 * Lists RoomOption entries in a RecyclerView and binds each to a MultipleRoomsDetailHolder with
 * the selection indicator off. The item list is kept by reference. Binding passes null for the
 * configuration and room types, which that holder ignores.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

import java.util.List;

public class RoomsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, so binding relies on a holder having been
     * created first.
     */
    private Context context;

    private List<RoomOption> items;
    private String hotelImageSize;
    private HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection;

    public RoomsDetailAdapter(List<RoomOption> itemsRoom, String hotelImageSize,
            HotelRoomAvailabilitySelection<RoomOption> hotelRoomAvailabilitySelection) {
        items = itemsRoom;
        this.hotelImageSize = hotelImageSize;
        this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        context = parent.getContext();
        return new MultipleRoomsDetailHolder(v, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MultipleRoomsDetailHolder)holder).fillHolderFromItem(context, items.get(position), hotelImageSize, null, hotelRoomAvailabilitySelection, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the layout resource itself, which onCreateViewHolder inflates directly from the view
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.htl_rooms_row;
    }

}
