/*
 * Adapter for one hotel's driver chips. Each bind fills the chip, attaches the row's click
 * listener and asks HotelDriversHelper whether to zoom it. lastDriverZoomPosition records the
 * highest chip already zoomed, so rebinding a chip does not replay the animation. A new adapter is
 * created every time a hotel row is bound.
 */
package com.ixnerex.hotels.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.hotels.R;

import java.util.List;

public class HotelDriversRecyclerViewAdapter extends RecyclerView.Adapter<HotelDriversRecyclerViewAdapter.HotelDriverHolder> {

    private boolean shouldZoomDrivers;
    /**
     * Starts at -1 so chip 0 qualifies for the first zoom.
     */
    private int lastDriverZoomPosition = -1;
    private List<HotelDriver> drivers;
    private View.OnClickListener onClickListener;
    private boolean isNewRedesign;

    public HotelDriversRecyclerViewAdapter(List<HotelDriver> drivers, boolean shouldZoomDrivers, View.OnClickListener onClickListener, boolean isNewRedesign) {
        this.drivers = drivers;
        this.shouldZoomDrivers = shouldZoomDrivers;
        this.onClickListener = onClickListener;
        this.isNewRedesign = isNewRedesign;
    }

    @Override
    public HotelDriverHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the XML root's layout params are not applied. The cast
        // below requires the layout root to be a HotelDriverItemView.
        View inflatedView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.htl_driver_item_view, null);

        HotelDriverHolder holder = new HotelDriverHolder(inflatedView);
        holder.hotelDriverItemView = (HotelDriverItemView) inflatedView;
        // Bottom padding depends on the layout style chosen by the caller.
        int paddingBottom = inflatedView.getContext().getResources().getDimensionPixelSize(isNewRedesign ? R.dimen.htlDriversPaddingBottomRedesign : R.dimen.htlDriversPaddingBottom);
        holder.hotelDriverItemView.setPadding(0, 0, 0, paddingBottom);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotelDriverHolder holder, int position) {
        HotelDriver hotelDriver = drivers.get(position);
        holder.hotelDriverItemView.fillViewFromItem(hotelDriver);
        // Tapping any chip runs the listener passed in, which the item helper uses to select the
        // hotel.
        holder.itemView.setOnClickListener(onClickListener);

        HotelDriversHelper.doZoomAnimation(holder, shouldZoomDrivers, this);

    }

    @Override
    public int getItemCount() {
        // A null driver list shows no chips.
        return drivers!= null ? drivers.size() : 0;
    }

    static class HotelDriverHolder extends RecyclerView.ViewHolder {
        HotelDriverItemView hotelDriverItemView;

        HotelDriverHolder(View itemView) {
            super(itemView);
        }
    }

    public int getLastDriverZoomPosition() {
        return lastDriverZoomPosition;
    }

    public void setLastDriverZoomPosition(int lastDriverZoomPosition) {
        this.lastDriverZoomPosition = lastDriverZoomPosition;
    }
}
