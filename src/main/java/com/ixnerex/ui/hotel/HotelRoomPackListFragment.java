/*
 * Lists the room packs of a hotel and turns a room choice into a booking. onCreate reads the
 * configuration, availability detail, search and pack list from its arguments. onViewCreated hands
 * them to a RoomPackAdapter, with this fragment as the selection listener. When the adapter
 * reports a choice, the selection is stored on the availability detail, HotelBookingActivity is
 * started with it and the host activity finishes.
 */
package com.ixnerex.ui.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoomPack;
import com.ixnerex.ui.hotel.booking.HotelBookingActivity;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

public class HotelRoomPackListFragment extends AbstractListFragment<RoomPack> implements HotelRoomSelectionListener {

    /**
     * Argument keys shared with HotelRoomPackListActivity, which writes its intent extras under
     * these names.
     */
    public final static String HOTEL_AVAILABILITY_DETAIL = "hotelAvailabilityDetail";
    public final static String HOTEL_SEARCH = "hotelSearch";
    public final static String ROOMPACK_LIST = "roomPackList";

    private CurrentConfiguration currentConfiguration;
    private HotelAvailabilityDetailMapi hotelAvailabilityDetail;
    private HotelSearch hotelSearch;
    private List<RoomPack> roomPackList;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up navigation is enabled only when the host is not shown as a sized window. The host
        // must be an AppCompatActivity with a support action bar, or this cast and call fail.
        if (!ScreenUtils.is10InchesLand()) {
            ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        hotelAvailabilityDetail = (HotelAvailabilityDetailMapi) getArgument(HotelRoomPackListFragment.HOTEL_AVAILABILITY_DETAIL);
        hotelSearch = (HotelSearch) getArgument(HotelRoomPackListFragment.HOTEL_SEARCH);
        // This unchecked cast assumes the argument holds the List<RoomPack> that the activity put
        // in.
        roomPackList = (List<RoomPack>) getArgument(HotelRoomPackListFragment.ROOMPACK_LIST);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hotel_room_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreate having filled these fields. hotelAvailabilityDetail must be non-null,
        // since getHotel is called on it.
        RoomPackAdapter adapter = new RoomPackAdapter(this, currentConfiguration, hotelAvailabilityDetail.getHotel(), roomPackList);
        getListView().setAdapter(adapter);
    }

    @Override
    public void onSelectedRoomAvailability(List<String> selectedChoices, String bedOptionChoice, int roomPosition, int roomAvailabilityPosition) {
        // Analytics receive the room and availability positions before the detail is modified.
        DespegarAnalyticsSender.get().trackHotelDetailBuy(roomPosition, roomAvailabilityPosition);
        hotelAvailabilityDetail.setSelectedBedOptionChoice(bedOptionChoice);
        hotelAvailabilityDetail.setSelectedRoomChoices(selectedChoices);
        // The booking screen receives the same detail object that now carries the chosen bed
        // option and room choices.
        HotelBookingActivity.start(getActivity(), currentConfiguration, hotelSearch, hotelAvailabilityDetail);
        // Finishing the host means that going back from the booking screen skips this room list.
        getActivity().finish();
    }

}
