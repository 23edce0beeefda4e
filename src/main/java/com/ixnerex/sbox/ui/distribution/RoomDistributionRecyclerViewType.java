/*
 * Binds each room's DistributionViewData to a row showing its number, adult and minor pickers, a
 * nested list of minor ages, and add and remove buttons. Listeners are attached once per holder in
 * createViewHolderFromView and read holder.distributionIndex when they fire. fillHolderFromItem
 * sets that index on every bind, so a recycled row reports the room it currently shows. Room,
 * adult and minor events go to the Callback, while each age adapter receives the presenter
 * directly.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.ui.NumberPicker;

class RoomDistributionRecyclerViewType extends RecyclerViewType<DistributionViewData, RoomDistributionRecyclerViewType.ViewHolder> {


    private Callback callback;
    private RoomDistributionPickerContract.Presenter presenter;
    private AbstractRecyclerFragment fragment;
    /**
     * Passed to every age adapter built for a row.
     */
    private boolean minorFeeTextEnabled;

    RoomDistributionRecyclerViewType(AbstractRecyclerFragment fragment, RoomDistributionPickerContract.Presenter presenter, Callback callback, boolean minorFeeTextEnabled) {
        this.presenter = presenter;
        this.callback = callback;
        this.fragment = fragment;
        this.minorFeeTextEnabled = minorFeeTextEnabled;
    }

    @Override
    protected Class<DistributionViewData> getItemClass() {
        return DistributionViewData.class;
    }

    @Override
    protected Boolean isClickable() {
        return false;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.sbox_room_distribution_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        final ViewHolder holder = new ViewHolder(view);
        holder.getItemId();
        holder.removeRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onRemoveRoom(holder.distributionIndex);
            }
        });
        holder.addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAddRoom();
            }
        });
        holder.minorPicker.setOnNumberChangedListener(new NumberPicker.OnNumberChangedListener() {
            @Override
            public void onChanged() {
                // Ignores picker changes on a row that is not bound to an adapter position, such
                // as one being removed.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.onMinorChanged(holder.distributionIndex, holder.minorPicker.getNumber());
                }
            }
        });
        holder.adultPicker.setOnNumberChangedListener(new NumberPicker.OnNumberChangedListener() {
            @Override
            public void onChanged() {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.onAdultChanged(holder.distributionIndex, holder.adultPicker.getNumber());
                }
            }
        });

        // Keeps the inner age list out of nested scrolling, so scrolling is handled by the outer
        // room list.
        holder.agePicker.setNestedScrollingEnabled(false);
        return holder;
    }

    /**
     * A new age adapter is built on every bind so it targets this row's room index and minors.
     * Room numbers start at 1, so room number 2 gives index 1.
     */
    @Override
    public void fillHolderFromItem(DistributionViewData distributionViewData, ViewHolder holder) {
        holder.distributionIndex = distributionViewData.getRoomNumber() - 1;
        RoomMinorAgePickerAdapter adapter = new RoomMinorAgePickerAdapter(presenter, holder.distributionIndex);
        adapter.setMinorFeeTextEnabled(minorFeeTextEnabled);
        adapter.setMinors(distributionViewData.getDistribution().getMinors());
        holder.agePicker.setAdapter(adapter);
        initMinorPicker(holder, distributionViewData);
        initAdultPicker(holder, distributionViewData);
        holder.numberRoom.setText(holder.numberRoom.getResources().getString(R.string.sboxDistributionRoomNumber, String.valueOf(distributionViewData.getRoomNumber())));
        // errores de menores sin edad
        if ((distributionViewData.getErrors() & 3) != 0) {
                // Mask 3 matches both room codes, so one or several minors without age mark the
                // ages invalid.
                adapter.showInvalidAges();
        }

        // Visibility follows the flags the presenter computed, so only the last room shows these
        // buttons.
        holder.addRoom.setVisibility(distributionViewData.isAddRoomEnabled() ? View.VISIBLE : View.GONE);
        holder.removeRoom.setVisibility(distributionViewData.isDeleteRoomEnabled() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * Increment is forced off once the room has reached its passenger cap; the minor picker uses
     * the same flag.
     */
    private void initAdultPicker(ViewHolder holder, DistributionViewData distributionViewData) {
        holder.adultPicker.setNumber(distributionViewData.getDistribution().getAdultCount());
        holder.adultPicker.setForceIncDisable(!distributionViewData.isAddPassengersButtonEnabled());
    }

    private void initMinorPicker(ViewHolder holder, DistributionViewData distributionViewData) {
        holder.minorPicker.setNumber(distributionViewData.getDistribution().getMinorCount());
        holder.minorPicker.setForceIncDisable(!distributionViewData.isAddPassengersButtonEnabled());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Index of the room currently bound, read by the click and change listeners when they
         * fire.
         */
        int distributionIndex;
        TextView numberRoom;
        Button removeRoom;
        Button addRoom;
        NumberPicker minorPicker;
        NumberPicker adultPicker;
        RecyclerView agePicker;


        ViewHolder(View itemView) {
            super(itemView);
            removeRoom = (Button) itemView.findViewById(R.id.removeRoom);
            addRoom = (Button) itemView.findViewById(R.id.addRoom);
            numberRoom = (TextView) itemView.findViewById(R.id.numberRoom);
            agePicker = (RecyclerView) itemView.findViewById(R.id.sbox_disti_agepicker_recycler);
            minorPicker = (NumberPicker) itemView.findViewById(R.id.sbox_disti_picker_minors);
            adultPicker = (NumberPicker) itemView.findViewById(R.id.sbox_disti_picker_adults);

        }
    }

    /**
     * Receives row events; room indexes are zero-based, one less than the displayed room number.
     */
    public interface Callback {

        void onRemoveRoom(int roomIndex);

        void onAddRoom();

        void onMinorChanged(int roomIndex, int count);

        void onAdultChanged(int roomIndex, int count);
    }


}
