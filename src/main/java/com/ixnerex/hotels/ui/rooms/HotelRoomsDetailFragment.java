/*
 * Shows a vertical list of detailed room options and handles taps on their images and amenities.
 * onCreate reads the room options and the search from the arguments. onViewCreated wires the app
 * bar back arrow, sets up the RecyclerView and builds a RoomsDetailAdapter with the options, an
 * image size and this fragment as the click handler. Image taps open the multimedia gallery and
 * amenity taps open HotelRoomListAmenitiesActivity, each after logging an analytics event with the
 * stored search.
 */
package com.ixnerex.hotels.ui.rooms;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.ixnerex.shopping.ui.MultimediaGalleryActivity;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;

import java.util.List;

public class HotelRoomsDetailFragment extends AbstractFragment implements HotelRoomAvailabilitySelection<RoomOption> {

    public static final String DETAIL_ROOM_OPTIONS = "detail_room_options_extra";

    private RecyclerView recyclerView;
    private RoomsDetailAdapter adapter;

    private HotelSearch hotelSearch;
    private List<RoomOption> detailRoomOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast: the element types are not verified here, so a wrong type only
        // fails later when the adapter reads the items.
        this.detailRoomOptions = (List<RoomOption>) getArgument(DETAIL_ROOM_OPTIONS);
        this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The navigation arrow delegates to the activity's back handling, so it behaves like the
        // system back button.
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }

        });

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This is the same computation HotelRoomsAdapter uses, so room images here get the same
        // size as in the room list.
        String hotelImageSize = ImageLoaderUtils
                .getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.htlItemMaxWidth),
                        getContext().getResources().getDimension(R.dimen.htlItemMaxHeight), getActivity());

        adapter = new RoomsDetailAdapter(detailRoomOptions, hotelImageSize, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.simple_recycler_vertical_fragment;
    }

    /**
     * Row taps have no effect on this screen; the body is empty.
     */
    @Override
    public void OnClickItem(RoomOption roomAvailability, int itemPosition) {

    }

    @Override
    public void onClickImageRoom(int position, List<String> images, String title) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListEnterPhotoGallery(hotelSearch);
        // The position is boxed to an Integer to match the gallery starter's parameter, and the
        // hotel product list is passed along as the gallery's product context.
        MultimediaGalleryActivity.start(getActivity(), Integer.valueOf(position), images, title, HotelsAppModule.PRODUCTS_HOTELS);
    }

    @Override
    public void onClickAmenities(List<? extends IAmenityCategory> amenities) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListEnterAmenitiesView(hotelSearch);
        // The amenity categories are forwarded unchanged to the amenities screen.
        HotelRoomListAmenitiesActivity.start(getActivity(), amenities);
    }
}
