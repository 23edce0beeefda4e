/*
 * Renders the detail face of a hotel reservation: the room summary plus a newline-separated list
 * of amenities. populateBody picks one of three layouts from the room count. Several rooms get a
 * summary built from the distinct holder names and distinct meal plans, plus a button that opens a
 * dialog listing each room through RoomsDialogAdapter. One room gets its type, capacity, meal plan
 * and holder. No rooms hides every room view. The views cached by findLayoutViews and the
 * inherited context are used throughout, so findLayoutViews must run before populateBody.
 */
package com.ixnerex.account.ui.trips.viewstates.hotel;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.hotels.Amenity;
import com.ixnerex.account.domain.trips.hotels.HotelReservation;
import com.ixnerex.account.domain.trips.hotels.Room;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;
import java.util.Set;

public class HotelDetailCardSide extends AbstractDetailCardSide {

    private LinearLayout               severalRoomsContainer;
    private TextView                   severalRoomsAmount;
    private TextView                   severalRoomsViewAllButton;
    private LinearLayout               mealPlanContainer;
    private TextView                   titleMealPlan;
    private TextView                   amenityList;
    private TextView                   roomType;
    private TextView                   roomCapacity;
    private TextView                   mealPlan;
    private TextView                   roomHolder;

    @Override
    public void findLayoutViews(View convertView) {
        super.findLayoutViews(convertView);
        severalRoomsContainer = (LinearLayout) convertView.findViewById(R.id.hotelDetailSeveralRoomsContainer);
        severalRoomsAmount = (TextView) convertView.findViewById(R.id.hotelDetailSeveralRoomsAmount);
        severalRoomsViewAllButton = (TextView) convertView.findViewById(R.id.hotelDetailSeveralRoomsViewAllButton);
        mealPlanContainer = (LinearLayout) convertView.findViewById(R.id.hotelDetailMealPlanContainer);
        titleMealPlan = (TextView) convertView.findViewById(R.id.titleHotelDetailMealPlan);
        amenityList = (TextView) convertView.findViewById(R.id.hotelDetailAmenitieList);
        roomType = (TextView) convertView.findViewById(R.id.hotelDetailRoomType);
        roomCapacity = (TextView) convertView.findViewById(R.id.hotelDetailRoomCapacity);
        mealPlan = (TextView) convertView.findViewById(R.id.hotelDetailMealPlan);
        roomHolder = (TextView) convertView.findViewById(R.id.hotelDetailRoomHolder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_hotel_detail_layout;
    }

    @Override
    public void populateBody(ReservationItem card, ClickCardListener flipListener, AbstractFlipperRecyclerViewHolder aViewHolder) {
        // The room count decides the layout. For example, 3 rooms use the summary, 1 room uses the
        // full single-room view, and 0 rooms hides all room views.
        List<Room> rooms = ((HotelReservation) card).getRooms();
        if (rooms.size() > 1) {
            populateSeveralRooms(rooms);
        } else if (rooms.size() == 1) {
            populateUniqueRoom(rooms.get(0));
        } else {
            // When there are no rooms, the type, capacity, holder and both containers are all
            // hidden, so nothing is left over from a card bound earlier.
            mealPlanContainer.setVisibility(View.GONE);
            severalRoomsContainer.setVisibility(View.GONE);
            roomType.setVisibility(View.GONE);
            roomCapacity.setVisibility(View.GONE);
            roomHolder.setVisibility(View.GONE);
        }

        HotelReservation hotelReservation = (HotelReservation) card;
        // Amenities are read only when HotelDetail exists. Either a missing detail or a null list
        // skips fillAmenties.
        List<Amenity> hotelAmenities = hotelReservation.getHotelDetail() != null
                ? hotelReservation.getHotelDetail().getAmenities() : null;
        if (hotelAmenities != null) {
            fillAmenties(hotelAmenities);
        }
    }

    private void populateSeveralRooms(final List<Room> rooms) {

        // Sets remove repeated names and plans. For example, rooms held by A, A and B give two
        // distinct holders.
        Set<String> holders = getHolders(rooms);
        Set<String> mealPlans = getMealPlans(rooms);

        // In summary mode, the per-room type and capacity rows are replaced by the room count
        // line.
        roomType.setVisibility(View.GONE);
        roomCapacity.setVisibility(View.GONE);

        severalRoomsContainer.setVisibility(View.VISIBLE);
        // The count is passed as a format argument to the string resource. For example, 3 rooms
        // become its first argument, 3.
        severalRoomsAmount.setText(context.getResources().getString(R.string.accTripHotelDetailSeveralRooms, rooms.size()));

        roomHolder.setVisibility(View.VISIBLE);
        // With two or more distinct holders, a count string is shown. Otherwise every room shares
        // one holder, whose name is shown directly. rooms has more than one entry here, so the set
        // is never empty and next() has an element.
        if (holders.size() >= 2) {
            roomHolder.setText(context.getResources().getString(R.string.accTripHotelDetailSeveralHolders, holders.size()));
        } else {
            roomHolder.setText(holders.iterator().next());
        }

        // Differing meal plans hide the whole meal plan section rather than picking one. A single
        // shared plan is shown as text.
        if (mealPlans.size() >= 2) {
            titleMealPlan.setVisibility(View.GONE);
            mealPlanContainer.setVisibility(View.GONE);
            mealPlan.setVisibility(View.GONE);
        } else {
            mealPlanContainer.setVisibility(View.VISIBLE);
            titleMealPlan.setVisibility(View.VISIBLE);
            mealPlan.setVisibility(View.VISIBLE);
            mealPlan.setText(mealPlans.iterator().next());
        }

        // The listener keeps the same rooms list, and each click builds a fresh dialog from it.
        severalRoomsViewAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createRoomDialog(rooms).show();
            }
        });
    }

    private AlertDialog createRoomDialog(List<Room> rooms) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, because the AlertDialog becomes its container
        // through setView.
        View dialogLayout = inflater.inflate(R.layout.acc_trip_detail_dialog_layout, null);
        RecyclerView deviceList = (RecyclerView) dialogLayout.findViewById(R.id.detailList);
        deviceList.setHasFixedSize(true);
        // The list is vertical, with one row per room supplied by RoomsDialogAdapter.
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceList.setAdapter(new RoomsDialogAdapter(rooms));
        return new AlertDialog.Builder(context)
                .setTitle(R.string.accTripHotelDetailRoomTitle)
                .setView(dialogLayout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void populateUniqueRoom(Room hotelRoom) {
        // The adult count selects the plural form and also fills the placeholder. The children
        // part is added only when the count is not zero. For example, 2 adults and 0 children give
        // the adults text followed by a space. 2 adults and 1 child give both texts separated by
        // that space.
        String capacity = context.getResources().getQuantityString(R.plurals.accAdults, hotelRoom.getAdults(),  hotelRoom.getAdults()) + " "
                + (hotelRoom.getChilds() != 0 ? context.getResources().getQuantityString(R.plurals.accChilds, hotelRoom.getChilds(), hotelRoom.getChilds()) : "");
        severalRoomsContainer.setVisibility(View.GONE);
        // The meal plan container stays visible for a single room, and only its title and text are
        // toggled below.
        mealPlanContainer.setVisibility(View.VISIBLE);
        roomType.setVisibility(View.VISIBLE);
        roomCapacity.setVisibility(View.VISIBLE);
        roomType.setText(hotelRoom.getDescription());
        roomCapacity.setText(capacity);

        // A blank or missing meal plan hides the title and the value together.
        if (StringUtils.isNotBlank(hotelRoom.getMealPlanDescription())) {
            titleMealPlan.setVisibility(View.VISIBLE);
            mealPlan.setVisibility(View.VISIBLE);
            mealPlan.setText(hotelRoom.getMealPlanDescription());
        } else {
            titleMealPlan.setVisibility(View.GONE);
            mealPlan.setVisibility(View.GONE);
        }

        roomHolder.setVisibility(View.VISIBLE);
        roomHolder.setText(hotelRoom.getHolderFullName());
    }

    private Set<String> getMealPlans(List<Room> rooms) {
        // A hash set keeps one copy of each description in no set order. This is fine for the
        // caller, which uses only the size or the single element.
        Set<String> mealPlans = Sets.newHashSet();
        for (Room room : rooms) {
            mealPlans.add(room.getMealPlanDescription());
        }
        return mealPlans;
    }

    private Set<String> getHolders(List<Room> rooms) {
        // Same approach as getMealPlans, collecting distinct holder names.
        Set<String> holders = Sets.newHashSet();
        for (Room room : rooms) {
            holders.add(room.getHolderFullName());
        }
        return holders;
    }

    private void fillAmenties(List<Amenity> hotelAmenities) {
        // Each description is followed by a newline, including the last one. For example, [Pool,
        // Wifi] becomes "Pool\nWifi\n".
        StringBuilder builder = new StringBuilder();
        for (Amenity amenity : hotelAmenities) {
            builder.append(amenity.getDescription());
            builder.append("\n");
        }
        amenityList.setText(builder.toString());
    }

    /**
     * It is declared as a non-static inner class, so the bind code can reach the outer context to
     * format strings.
     */
    private class RoomsDialogAdapter extends RecyclerView.Adapter<RoomsDialogAdapter.RoomViewHolder> {

        private List<Room> rooms;

        public RoomsDialogAdapter(List<Room> rooms) {
            this.rooms = rooms;
        }

        public class RoomViewHolder extends RecyclerView.ViewHolder {

            TextView roomTitle;
            TextView roomType;
            TextView roomHolder;
            TextView roomMealPlan;

            RoomViewHolder(View itemView) {
                super(itemView);
                roomTitle = (TextView) itemView.findViewById(R.id.accTripHotelDetailRoomDialogItemTitle);
                roomType = (TextView) itemView.findViewById(R.id.accTripHotelDetailRoomDialogItemType);
                roomHolder = (TextView) itemView.findViewById(R.id.accTripHotelDetailRoomDialogItemHolder);
                roomMealPlan = (TextView) itemView.findViewById(R.id.accTripHotelDetailRoomDialogItemMealPlan);
            }

        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Row views are inflated against the parent with attachToRoot false, because the
            // RecyclerView attaches them itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acc_trip_hotel_detail_room_dialog_item, parent, false);
            return new RoomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            // The position is shifted by one for display, so the first room is numbered 1.
            holder.roomTitle.setText(context.getResources().getString(R.string.accTripHotelDetailRoomDialogTitle, position + 1));
            holder.roomType.setText(rooms.get(position).getDescription());
            holder.roomHolder.setText(context.getResources().getString(R.string.accTripHotelDetailRoomDialogHolder, rooms.get(position).getHolderFullName()));
            holder.roomMealPlan.setText(context.getResources().getString(R.string.accTripHotelDetailRoomDialogMealPlan, rooms.get(position)
                    .getMealPlanDescription()));
        }

        @Override
        public int getItemCount() {
            // The row count equals the size of the list passed at construction.
            return rooms.size();
        }

    }

}
