/*
 * Hands the picked hotel and the search to the host activity, which must implement
 * HotelMapSelectionListener.
 */
package com.ixnerex.hotels.ui.map;

public class HotelShoppingMapFragment extends HotelResultsMapBaseFragment {

    @Override
    protected void onHotelInfoWindowClick() {
        super.onHotelInfoWindowClick();
        ((HotelMapSelectionListener) getActivity()).onHotelSelected(getSelectedHotel(), getHotelSearch());
    }

}
