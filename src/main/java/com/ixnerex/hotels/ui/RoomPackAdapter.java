/*
 * Binds a list of room packs to rows that show the pack's first room, followed by one
 * RoomAvailabilityView for each rate option of that room. fillHolderFromItem builds these rows
 * from each item, and createViewHolderFromConvertView looks up the row's views once. When the
 * layout includes a default availability slot, the first option goes there and the rest sit under
 * an expandable section. Every option is given the first room's reference, stock count and bed
 * options, plus 1-based positions that are passed on to the fragment's room selection callback.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

public class RoomPackAdapter extends BaseHolderArrayAdapter<RoomPack, RoomPackAdapter.RoomPackHolder> {

    private Fragment targetFragment;
    private CurrentConfiguration currentConfiguration;
    private HotelRoomSelectionListener roomSelectionListener;
    private HotelMapi hotelMapi;
    private HotelsResourcesLocator resourcesLocator;

    /**
     * The fragment must implement HotelRoomSelectionListener, or the cast below throws
     * ClassCastException at construction.
     */
    public RoomPackAdapter(Fragment targetFragment, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi, List<RoomPack> items) {
        super(targetFragment.getActivity(), R.layout.htl_roompack, items);
        this.targetFragment = targetFragment;
        this.currentConfiguration = currentConfiguration;
        this.roomSelectionListener = (HotelRoomSelectionListener) targetFragment;
        this.hotelMapi = hotelMapi;
        this.resourcesLocator = new HotelsResourcesLocator();
    }

    /**
     * Same setup without an initial item list, for callers that add items later.
     */
    public RoomPackAdapter(Fragment targetFragment,
                           CurrentConfiguration currentConfiguration,
                           HotelMapi hotelMapi) {
        super(targetFragment.getActivity(), R.layout.htl_roompack);
        this.targetFragment = targetFragment;
        this.currentConfiguration = currentConfiguration;
        this.roomSelectionListener = (HotelRoomSelectionListener) targetFragment;
        this.hotelMapi = hotelMapi;
        this.resourcesLocator = new HotelsResourcesLocator();
    }

    @Override
    protected void fillHolderFromItem(final RoomPack roomPack, final RoomPackHolder holder) {
        final int firstRoomAvailability = roomPack.getFirstRoom().getAvailability();
        final Integer firstRoomReference = roomPack.getFirstRoom().getReference();
        // Converted to a 1-based position for the selection callback and analytics.
        final int roomPosition = getPosition(roomPack) + 1;
        final List<BedOption> firstRoomBedOptions = roomPack.getFirstRoom().getBedOptions();

        final int roomAvailabilityPosition;

        // The cast expects the adapter's context to be an Activity, which the constructors supply
        // via the fragment's activity.
        holder.roomView.initViewComponents(targetFragment, roomPack.getFirstRoom(), hotelMapi, (Activity) getContext(), currentConfiguration, resourcesLocator);

        // The default slot exists only in some layout variants; when present it takes the first
        // availability as position 1, so the loop must start at the second one.
        if (holder.defaultRoomAvailabilityView != null) {
            holder.defaultRoomAvailabilityView.initViewComponents(roomPack.getFirstRoomAvailability(), firstRoomReference, firstRoomAvailability, firstRoomBedOptions, roomSelectionListener,
                    roomPosition, 1);
            roomAvailabilityPosition = 2;
            // The expandable "more" section is shown only if there is at least one extra
            // availability beyond the default slot.
            holder.moreRoomAvailabilities.setVisibility(roomPack.getRoomAvailabilities().size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            roomAvailabilityPosition = 1;
        }

        // Holders built from convert views are reused for other packs, so earlier dynamically
        // added views are cleared before rebuilding.
        holder.roomAvailabilitiesContainer.removeAllViews();
        // Index and position differ by one: with a default slot and 3 availabilities, the loop
        // adds indices 1 and 2 as positions 2 and 3; without it, it adds indices 0–2 as positions
        // 1–3.
        for (int i = roomAvailabilityPosition - 1; i < roomPack.getRoomAvailabilities().size(); i++) {
            RoomAvailabilityView roomAvailabilityView = new RoomAvailabilityView(getContext());
            roomAvailabilityView.initViewComponents(roomPack.getRoomAvailabilities().get(i), firstRoomReference, firstRoomAvailability, firstRoomBedOptions, roomSelectionListener, roomPosition,
                    i + 1);
            holder.roomAvailabilitiesContainer.addView(roomAvailabilityView);
        }
    }

    @Override
    protected RoomPackHolder createViewHolderFromConvertView(final View convertView) {
        RoomPackHolder holder = new RoomPackHolder();
        holder.roomView = findView(convertView, R.id.roomView);
        holder.defaultRoomAvailabilityView = findView(convertView, R.id.defaultRoomAvailability);
        holder.roomAvailabilitiesContainer = findView(convertView, R.id.roomAvailabilitiesContainer);
        // The expandable section and its title exist only alongside the default slot, so its
        // listener is wired only in that case; the title toggles between the "more" and "less"
        // strings.
        if (holder.defaultRoomAvailabilityView != null) {
            holder.moreRoomAvailabilities = findView(convertView, R.id.moreRoomAvailabilities);
            final TextView expandableHeaderTitleTextView = findView(convertView, R.id.availabilitiesTitle);
            holder.moreRoomAvailabilities.setOnExpandListener(new ExpandableView.OnExpandListener() {

                @Override
                public void onExpandView(ExpandableView expandableView) {
                    expandableHeaderTitleTextView.setText(R.string.htlLessRoomTaxes);
                    HotelsAppModule.get().getAnalyticsSender().trackHotelExpandRoomAvailabilities();
                }

                @Override
                public void onCollapseView(ExpandableView expandableView) {
                    expandableHeaderTitleTextView.setText(R.string.htlMoreRoomTaxes);
                }
            });
        }
        return holder;
    }

    /**
     * Caches the row's child views so binding does not repeat view lookups; the last two fields
     * stay null in layouts without a default slot.
     */
    public static class RoomPackHolder {

        private RoomView roomView;
        private RoomAvailabilityView defaultRoomAvailabilityView;
        private LinearLayout roomAvailabilitiesContainer;
        private ExpandableView moreRoomAvailabilities;
    }


}
