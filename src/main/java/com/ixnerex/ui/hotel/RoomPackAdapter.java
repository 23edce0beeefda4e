/*
 * Adapts a list of room packs to list rows, each showing the pack's first room and all of its rate
 * options. The holder creation step finds the child views once per recycled row and, when the row
 * layout includes a default rate slot, wires the expand and collapse header of the extra rates.
 * fillHolderFromItem then binds a pack into those views, placing the first rate in the default
 * slot when present and building a fresh RoomAvailabilityView for each remaining rate. Booking
 * clicks from every rate go to the fragment, which must implement HotelRoomSelectionListener.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.domain.hotel.RoomPack;
import com.ixnerex.ui.widgets.ExpandableView;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

public class RoomPackAdapter extends BaseHolderArrayAdapter<RoomPack, RoomPackAdapter.RoomPackHolder> {

	/**
	 * Cached child views of one row; moreRoomAvailabilities is only filled when the layout has a
	 * default rate slot.
	 */
	public static class RoomPackHolder {

		private RoomView roomView;
		private RoomAvailabilityView defaultRoomAvailabilityView;
		private ExpandableView moreRoomAvailabilities;
		private LinearLayout roomAvailabilitiesContainer;

	}

	private CurrentConfiguration currentConfiguration;
	private HotelRoomSelectionListener roomSelectionListener;
	private Fragment targetFragment;
	private HotelMapi hotelMapi;

	public RoomPackAdapter(Fragment targetFragment, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi, List<RoomPack> roomPackList) {
		super(targetFragment.getActivity(), R.layout.roompack, roomPackList);
		this.targetFragment = targetFragment;
		this.currentConfiguration = currentConfiguration;
		// The cast throws unless the fragment implements HotelRoomSelectionListener, so a wrong
		// fragment fails at construction rather than on the first booking.
		this.roomSelectionListener = (HotelRoomSelectionListener) targetFragment;
		this.hotelMapi = hotelMapi;
	}

	public RoomPackAdapter(Fragment targetFragment, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi) {
		super(targetFragment.getActivity(), R.layout.roompack);
		this.targetFragment = targetFragment;
		this.currentConfiguration = currentConfiguration;
		this.roomSelectionListener = (HotelRoomSelectionListener) targetFragment;
		this.hotelMapi = hotelMapi;
	}
	
	@Override
	protected void fillHolderFromItem(final RoomPack roomPack, RoomPackHolder holder) {
		// Becomes 1 only when the first rate is placed in the default slot, so the loop below then
		// skips it.
		int roomAvailabilityStartIndex = 0;
		// Room positions sent on booking are 1-based, so the first pack in the adapter reports 1.
		int roomPosition = getPosition(roomPack) + 1;
		// Every rate view of the pack gets the first room's stock count and bed options, not
		// values of its own.
		int availableRoomsForDefaultRoomAvailability = roomPack.getFirstRoom().getAvailability();
		List<BedOption> bedOptions = roomPack.getFirstRoom().getBedOptions();

		// The cast relies on the adapter having been built with the fragment's Activity as its
		// context.
		holder.roomView.initViewComponents(targetFragment, roomPack.getFirstRoom(), hotelMapi, (Activity) getContext(),
		        currentConfiguration);

		if (holder.defaultRoomAvailabilityView != null) {
			holder.defaultRoomAvailabilityView.initViewComponents(roomPack.getFirstRoomAvailability(), availableRoomsForDefaultRoomAvailability,
			        bedOptions, roomSelectionListener, roomPosition, ++roomAvailabilityStartIndex);

			// The expandable section is hidden when the pack has a single rate, since nothing
			// would be under it.
			holder.moreRoomAvailabilities.setVisibility(roomPack.getRoomAvailabilities().size() > 1 ? View.VISIBLE : View.GONE);
		}

		// Rows are recycled, so views from the previous pack are cleared before new rate views are
		// added.
		holder.roomAvailabilitiesContainer.removeAllViews();
		// With three rates and a default slot the default gets position 1 and the loop binds
		// indexes 1 and 2 as positions 2 and 3; without the slot all three are built here as
		// positions 1 to 3.
		for (int i = roomAvailabilityStartIndex; i < roomPack.getRoomAvailabilities().size(); i++) {
			final RoomAvailabilityView roomAvailabilityView = new RoomAvailabilityView(getContext());
			roomAvailabilityView.initViewComponents((RoomAvailability) roomPack.getRoomAvailabilities().get(i), availableRoomsForDefaultRoomAvailability,
			        bedOptions, roomSelectionListener, roomPosition, i + 1);
			holder.roomAvailabilitiesContainer.addView(roomAvailabilityView);
		}

	}

	@Override
	protected RoomPackHolder createViewHolderFromConvertView(View convertView) {
		RoomPackHolder holder = new RoomPackHolder();

		holder.roomView = (RoomView) findView(convertView, R.id.roomView);
		holder.defaultRoomAvailabilityView = (RoomAvailabilityView) findView(convertView, R.id.defaultRoomAvailability);
		holder.roomAvailabilitiesContainer = (LinearLayout) findView(convertView, R.id.roomAvailabilitiesContainer);

		if (holder.defaultRoomAvailabilityView != null) {
			holder.moreRoomAvailabilities = (ExpandableView) findView(convertView, R.id.moreRoomAvailabilities);
			final TextView expandableHeaderTitleTextView = (TextView) findView(convertView, R.id.availabilitiesTitle);

			// The header title swaps between the less and more labels, and only expanding is
			// reported to analytics.
			holder.moreRoomAvailabilities.setOnExpandListener(new ExpandableView.OnExpandListener() {

				@Override
				public void onExpandView(ExpandableView expandableView) {
					expandableHeaderTitleTextView.setText(R.string.lessRoomTaxes);
					DespegarAnalyticsSender.get().trackHotelExpandRoomAvailabilities();
				}

				@Override
				public void onCollapseView(ExpandableView expandableView) {
					expandableHeaderTitleTextView.setText(R.string.moreRoomTaxes);
				}

			});
		}
		return holder;
	}

}
